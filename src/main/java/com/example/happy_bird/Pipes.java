package com.example.happy_bird;

import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

/**
 * Holds a top and a bottom pipe. setImage, resetToNewPosition and destroy need createPipes to have
 * run first, because only it sets those fields.
 */
public class Pipes extends Rectangle {
    private int y;

    private Rectangle topPipe;
    private Rectangle bottomPipe;

    private int distanceBeweenPipes = 250;

    private boolean isPassedOn = false;

    //create a pipe object that moves from right to left
    public Rectangle[] createPipes(Transition top, Transition bottom, Pane pane){

        // The cast applies before the subtraction, so y runs from -300 to -101. The top pipe's
        // lower edge (y+500) then falls between 200 and 399. The bottom pipe starts at y+650,
        // which leaves a fixed 150px gap.
        int y = (int)(Math.random() * 200 ) - 300;

        //create top pipe
        Rectangle topPipe = new Rectangle(1000,y,91,500);
        //create bottom pipe
        Rectangle bottomPipe = new Rectangle(1000,y+400+distanceBeweenPipes,91,500);

        //keep the pipes for destroy, setImage and resetToNewPosition
        this.topPipe = topPipe;
        this.bottomPipe = bottomPipe;

        //set the png as fill for top pipe
        Image img = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeTop.png");
        topPipe.setFill(new ImagePattern(img));

        img = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeBottom.png");
        bottomPipe.setFill(new ImagePattern(img));



        //move top pipe to the left and delete it when finished
        ((TranslateTransition) top).setNode(topPipe);
        ((TranslateTransition) top).setDuration(Duration.seconds(5));
        ((TranslateTransition) top).setToX(-1200);
        // Starting at x 1000, a -1200 shift ends at x -200, past the left edge for a 91px pipe;
        // the node is then removed.
        top.setOnFinished(e -> pane.getChildren().remove(topPipe));

        //move bottom pipe to the left and delete it when finished
        ((TranslateTransition) bottom).setNode(bottomPipe);
        ((TranslateTransition) bottom).setDuration(Duration.seconds(5));
        ((TranslateTransition) bottom).setToX(-1200);
        bottom.setOnFinished(e -> pane.getChildren().remove(bottomPipe));

        return new Rectangle[]{topPipe,bottomPipe};

    }

    public void destroy(Pane pane){
        //removes pipes from pane
        pane.getChildren().remove(topPipe);
        // Removing a node that is not in the pane does nothing, so a second destroy call has no
        // effect.
        pane.getChildren().remove(bottomPipe);

    }

    public void setImage() {
        Image img = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeTop.png");
        topPipe.setFill(new ImagePattern(img));
        img = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeBottom.png");
        bottomPipe.setFill(new ImagePattern(img));

    }

    public void resetToNewPosition(int newX) {
        topPipe.setX(newX);
        // Only x changes, so the random gap height stays the same.
        bottomPipe.setX(newX);
    }
}
