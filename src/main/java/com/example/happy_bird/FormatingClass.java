/*
 * Applies fixed sizes, positions and inline CSS to the game's JavaFX controls and, for most of
 * them, adds them to a given pane. Labels, text fields and the sound slider are added hidden, so
 * callers must show them later. The pause and end screen methods only size, place and style their
 * nodes and leave attaching them to the caller. Background image buttons get their pictures
 * through backgroundFormating, which turns a URL string into a non-repeating background image.
 */
package com.example.happy_bird;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;

public class FormatingClass {

    /**
     * Every button gets the same 200x50 size and white-bordered orange style, but no position, so
     * callers place them. Passing a button already in this pane makes JavaFX reject the duplicate
     * child.
     */
    public void buttonsFormating(Button[] buttons, Pane pane){
        for(Button button : buttons){
            button.setPrefSize(200,50);
            button.setStyle("-fx-background-color: #e86000; -fx-text-fill: #FFFFFF; -fx-font-size: 20px; -fx-border-width: 5px;" +
                    "-fx-border-color: #FFFFFF;-fx-font-weight: bold;-fx-border-radius: 15px;-fx-background-radius: 20px;");
            pane.getChildren().add(button);
        }
    }

    public void labelsFormating(Label[] labels,Pane pane){
        for(Label label : labels){
            label.setPrefSize(250,50);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 20px; -fx-border-width: 5px;" +
                    "-fx-border-color: #543847;-fx-font-weight: bold;-fx-alignment: center;-fx-background-radius: 20px;-fx-border-radius: 15px;");
            pane.getChildren().add(label);
            // Hidden right after being added, so the label takes no visible space until a caller
            // sets it visible.
            label.setVisible(false);
        }
    }

    public void headlineFormating(Label[] labels,Pane pane){
        for(Label label : labels){
            label.setPrefSize(300,75);
            // Text alignment only matters for wrapped or multi-line text, while -fx-alignment
            // centers the content inside the 300x75 box.
            label.setTextAlignment(TextAlignment.CENTER);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 35px; -fx-border-width: 5px;" +
                    "-fx-border-color: #543847;-fx-font-weight: bold;-fx-alignment: center;-fx-background-radius: 20px;-fx-border-radius: 15px;");
            pane.getChildren().add(label);
        }
    }

    public void textfieldsFormating(TextField[] textfields,Pane pane){
        for(TextField textfield : textfields){
            textfield.setPrefSize(250,50);
            textfield.setStyle("-fx-font-size: 20px;-fx-font-weight: bold;");
            pane.getChildren().add(textfield);
            // Added hidden like the labels.
            textfield.setVisible(false);
        }
    }

    /**
     * Unlike the other methods, this one also fixes the position, at (300, 295) in the pane's
     * coordinates.
     */
    public void soundSliderFormating(Slider slider, Pane pane){
        slider.setPrefSize(200, 5);
        slider.setLayoutX(300);
        slider.setLayoutY(295);
        pane.getChildren().add(slider);
        slider.setVisible(false);
    }

    public void pauseScreenFormating(Pane pause,Label pauseMenuLabel, Label soundLabelPause ){
        pause.setPrefSize(400,400);
        pause.setLayoutX(200);
        pause.setLayoutY(150);
        pause.setStyle("-fx-background-color: #DED894; -fx-border-width: 5px;-fx-border-color: #543847;-fx-border-radius: 15px;" +
                "-fx-background-radius: 20px;");

        // The pane is 400 wide, so a 300 wide label at x 50 is centered: (400 - 300) / 2 = 50.
        pauseMenuLabel.setPrefSize(300, 50);
        pauseMenuLabel.setLayoutX(50);
        pauseMenuLabel.setLayoutY(10);
        pauseMenuLabel.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 35px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");


        soundLabelPause.setPrefSize(100,50);
        // Centered the same way: (400 - 100) / 2 = 150.
        soundLabelPause.setLayoutX(150);
        soundLabelPause.setLayoutY(100);
        soundLabelPause.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 20px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");


    }

    public void endScreenFormating(Pane endScreen, Pane pause,Label endScreenHeadline,Label currentScoreEndscreenLabel){

        endScreen.setPrefSize(400,500);
        endScreen.setLayoutX(200);
        endScreen.setLayoutY(100);
        endScreen.setStyle("-fx-background-color: #DED894; -fx-border-width: 5px;-fx-border-color: #543847;-fx-border-radius: 15px;" +
                "-fx-background-radius: 20px;");

        // Same centering as the pause headline inside the 400 wide end screen.
        endScreenHeadline.setPrefSize(300,50);
        endScreenHeadline.setLayoutX(50);
        endScreenHeadline.setLayoutY(10);
        endScreenHeadline.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 35px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");


        currentScoreEndscreenLabel.setPrefSize(300,50);
        currentScoreEndscreenLabel.setLayoutX(75);
        currentScoreEndscreenLabel.setLayoutY(100);
        currentScoreEndscreenLabel.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 28px; -fx-font-weight: bold;" +
                "-fx-alignment: center;");
    }

    /**
     * The string is passed straight to Image as a URL. The image is drawn once, at the default
     * top-left position and its own default size.
     */
    public BackgroundImage backgroundFormating(String img){
        Image image = new Image(img);
        return new BackgroundImage(image,
                BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);
    }


    public void backgroundButtonsFormating(Button[] backgroundButtons,Pane pane){

        // Starts at 150 and grows by 300 per button, so buttons 0, 1 and 2 sit at x 150, 450 and
        // 750.
        int xPosition = 150;

        for (int i = 0; i < backgroundButtons.length; i++){
            backgroundButtons[i].setPrefSize(200,175);
            backgroundButtons[i].setLayoutY(400);

            backgroundButtons[i].setLayoutX(xPosition);
            xPosition+=300;

            // The loop index picks the picture, so button i shows Background{i}button.png. A
            // relative file: URL resolves against the working directory.
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background"+i+"button.png";
            Background background = new Background(backgroundFormating(img));
            backgroundButtons[i].setBackground(background);

            // A negative inset equal to the 7px border width draws the border outside the button's
            // image area.
            backgroundButtons[i].setStyle("-fx-border-width: 7px;-fx-border-insets: -7;-fx-border-color: #FFFFFF;-fx-border-radius: 15px;");

            pane.getChildren().add(backgroundButtons[i]);
        }


    }

    public void menueScreenFormating(Label[] labels, Button[] buttons) {

    }
}
