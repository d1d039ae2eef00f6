/*
 * Abstract base for game objects that holds an integer position and size and a passed flag;
 * subclasses set their default image and move to a new x.
 */
package com.example.happy_bird;

import javafx.scene.Node;

public abstract class GameObject extends Node {

    protected int xKoord, yKoord, width, height;

    protected boolean isPassedOn = false;

    public GameObject(int x, int y, int width, int height){
        this.xKoord = x;
        this.yKoord = y;

        this.width = width;
        this.height = height;

    }

    //this method sets default image
    public abstract void setImage();

    public abstract void resetToNewPosition(int newX);

}
