/*
 * Runs a side-scrolling bird game in one JavaFX window, with main menu, settings, highscore list,
 * game, pause overlay and game-over overlay all drawn in a single Pane and switched by showing,
 * hiding and moving the same nodes. start builds the menu; START leads to startGameButtonClick,
 * which validates name and acronym and calls generateGameScreen. That starts a Timeline that
 * spawns a pipe pair every 2 seconds and an AnimationTimer that calls checkCollision each frame. A
 * hit sets openEndScreen, and the timer then calls generateEndScreen, which stores the score
 * through SQL on the database object. The screens share the gameRunning, openEndScreen and
 * menuScreenRunning flags and the pipe and transition lists.
 */
package com.example.happy_bird;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javafx.animation.AnimationTimer;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.Pane;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.util.Duration;

public class HappyBirdMain extends Application {
    /**
     * Vertical offset in pixels, applied as layoutY on top of the bird's fixed y of 325;
     * startGameButtonClick resets it to 0 for each new game.
     */
    private int birdPositionMovedBy = 0;
    /**
     * Raised once for every pipe the bird passes, and each pair has two pipes, so the displayed
     * and stored score is collectedPoints/2.
     */
    private int collectedPoints;
    /**
     * Loaded at each game start; during play it only decides whether the highscore label follows
     * the current score.
     */
    private int playerhighscore;
    /**
     * Set by checkCollision on a hit; the AnimationTimer reads it every frame to switch to the end
     * screen, and generateGameScreen clears it.
     */
    private boolean openEndScreen = false;

    private final FormatingClass formatingClass = new FormatingClass();
    private final Button endscreenTest = new Button("Endscreentest");

    private final MariaDB datenbank = new MariaDB();


    private final Pane pane = new Pane();
    private final Pane pause = new Pane();
    private final Pane endScreen = new Pane();
    /**
     * All screens share this 800 by 700 scene; the pause and end screens are overlays added to
     * pane on top of the game.
     */
    private final Scene scene = new Scene(pane,800,700);

    // Labels
    private final Label nameLabel = new Label("NAME");
    private final Label acronymLabel = new Label("KÜRZEL");
    private final Label headline = new Label("HAPPY BIRD");
    private final Label soundLabel = new Label("SOUND");
    /**
     * The text is built once, while collectedPoints is still 0, and is not bound, so the game code
     * updates it with setText.
     */
    private final Label currentScoreLabel = new Label("SCORE: "+ collectedPoints);
    private final Label highscoreLabel = new Label("HIGHSCORE: ");

    private final Label pauseMenuLabel = new Label("PAUSE");
    private final Label soundLabelPause = new Label("SOUND");

    private final Label highscoreMenuLabel = new Label();

    private final Label currentScoreEndscreenLabel = new Label("YOUR SCORE: ");
    private final Label endScreenHeadline = new Label("GAME OVER");


    /**
     * generateMenueScreen lays these out in array order, so changing the order moves the labels.
     */
    private final Label[] labels = {nameLabel, acronymLabel, soundLabel, currentScoreLabel, highscoreLabel, highscoreMenuLabel};
    private final Label[] headlineLabels = {headline};

    //Buttons
    private final Button startButton = new Button("START");
    private final Button highscoresButton = new Button("HIGHSCORES");
    private final Button settingsButton = new Button("EINSTELLUNGEN");
    private final Button startGameButton = new Button("SPIEL STARTEN");
    private final Button menuButton = new Button("ZURÜCK");

    private final Button pauseButton = new Button("PAUSE");
    private final Button continueButton = new Button("WEITERSPIELEN");
    private final Button settingsButtonPause = new Button("EINSTELLUNGEN");
    private final Button menuButtonPause = new Button("HAUPTMENÜ");
    private final Button backButtonPause = new Button("ZURÜCK");

    private final Button background1 = new Button();
    private final Button background2 = new Button();
    private final Button backMenuButton = new Button("HAUPTMENÜ");
    private final Button restartGameButton = new Button("NEU STARTEN");
    private final Button personalHighscoresButton = new Button("YOUR SCORES");
    private final Button backEndscreenButton = new Button("ZURÜCK");

    /**
     * Array order sets the menu layout: from y 225 in steps of 100, startButton lands at 225,
     * highscoresButton at 325 and settingsButton at 425; the later entries are moved again by the
     * screens that show them.
     */
    private final Button[] buttons = {startButton, highscoresButton, settingsButton, startGameButton, menuButton, pauseButton, continueButton, settingsButtonPause, menuButtonPause, backButtonPause, backMenuButton, restartGameButton, personalHighscoresButton, backEndscreenButton};
    /**
     * The pause overlay stacks these at x 100 in this order; backButtonPause is last and is shown
     * only inside the pause settings.
     */
    private final Button[] pauseButtons = {continueButton, settingsButtonPause, menuButtonPause, backButtonPause};
    private final Button[] backgroundButtons = {background1, background2};
    /**
     * The end screen stacks these at x 100 from y 200 in this order.
     */
    private final Button[] endscreenButtons = {backMenuButton, restartGameButton, personalHighscoresButton, backEndscreenButton};

    //Textfelder
    private final TextField name = new TextField();
    private final TextField acronym = new TextField();
    private final TextField[] inputFields = {name, acronym};

    //Slider
    private final Slider soundSlider = new Slider();
    private final Slider soundSliderPause = new Slider();

    //Variablen für die Spieloberfläche
    private final Image bird = new Image("file:src/main/resources/com/example/happy_bird/pics/bird.png", 45, 30, false, false);
    private final Image pipeTop = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeTop.png");
    private final Image pipeBottom = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeBottom.png");
    /**
     * True while the main menu is shown; the pause button and ESC do nothing while it is set.
     */
    private boolean menuScreenRunning;
    /**
     * Read by the pause handlers: pauseButtonClick opens the overlay when passed false and closes
     * it when passed true, and each handler flips the flag after the call.
     */
    private boolean gameRunning;

    /**
     * Overwritten by every createPipes call, so these always hold the newest pair's transitions,
     * which the timeline plays right after creating them.
     */
    private TranslateTransition top;
    private TranslateTransition bottom;
    /**
     * Holds every pipe transition of the current game, so pause, resume and a hit can act on all
     * moving pipes at once; generateGameScreen stops and clears it.
     */
    private final ArrayList<Transition> transitions = new ArrayList<>();
    private Rectangle happyBird;
    /**
     * Pipes that the bird still has to pass. Passed pipes are gathered in pipesToRemove while the
     * loop runs and removed afterwards, because removing from pipesArrayList inside its own
     * for-each loop would throw ConcurrentModificationException.
     */
    private final ArrayList<Rectangle> pipesArrayList = new ArrayList<>();
    private final ArrayList<Rectangle> pipesToRemove = new ArrayList<>();
    private Timeline timeline;
    /**
     * Both stay null until the first game; generateGameScreen uses the null check to tell whether
     * an earlier game must be stopped.
     */
    private AnimationTimer collisionChecker;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        //Diese Methode erstellt das Fenster, nennt es und setzt die Aktionen der Buttons
        stage.setTitle("Happy Bird");
        stage.setScene(scene);

        // Builds the menu, which also prints the database table to the console, before any handler
        // exists.
        generateMenueScreen();

        // Button-Aktionen
        startButton.setOnAction(event -> startButtonClick());

        settingsButton.setOnAction(event -> settingsButtonClick());

        highscoresButton.setOnAction(event -> highscoresButtonClick());

        menuButton.setOnAction(event -> menuButtonClick());

        startGameButton.setOnAction(event -> {
            gameRunning = true;
            startGameButtonClick();
        });

        stage.show();
    }


    public Rectangle createBird(){
        //Dieses Methode erzeugt den Spielcharakter
        int x = 50;
        int y = 325;
        //der happyBird wird als Quadrat mit Bildhülle erzeugt, um ihn besser bewegen zu können
        Rectangle happyBird = new Rectangle(x,y,45,30);
        happyBird.setFill(new ImagePattern(bird));
        // A view order of 1 draws the bird behind nodes with the default order 0, such as the
        // labels and buttons.
        happyBird.setStyle("-fx-view-order: 1");

        return happyBird;
    }

    public Rectangle[] createPipes(){
        //Dieses Methode erzeugt die zu überwindenen Quadrate oben sowie unten
        int y = (int) (Math.random() * 200) - 300;
        Rectangle topPipe = new Rectangle(900,y,91,500);
        Rectangle bottomPipe = new Rectangle(900,y + 400 + 250,91,500);

        //Erzeugte Pipes werden zu der ArrayList pipesArrayList hinzugefügt, um später darauf zuzugreifen
        pipesArrayList.add(topPipe);
        pipesArrayList.add(bottomPipe);

        //den Pipes wird die Bildhülle zugewiesen
        topPipe.setFill(new ImagePattern(pipeTop));
        bottomPipe.setFill(new ImagePattern(pipeBottom));

        topPipe.setStyle("-fx-view-order: 1");
        bottomPipe.setStyle("-fx-view-order: 1");
        top = new TranslateTransition();
        bottom = new TranslateTransition();

        top.setNode(topPipe);
        bottom.setNode(bottomPipe);
        top.setDuration(Duration.seconds(7));
        bottom.setDuration(Duration.seconds(7));

        // Each pipe moves from x 900 by -1100 within 7 seconds, about 157 pixels per second,
        // ending at x -200 with its right edge at -109, left of the window.
        top.setToX(-1100);
        bottom.setToX(-1100);

        // Only the pane child is removed here; the rectangle is taken out of pipesArrayList by the
        // collision timer once the bird has passed it.
        top.setOnFinished(event -> pane.getChildren().remove(topPipe));
        bottom.setOnFinished(event -> pane.getChildren().remove(bottomPipe));
        transitions.add(top);
        transitions.add(bottom);
        return new Rectangle[]{topPipe, bottomPipe};
    }    


    //---------------Beginn nicht-Spiel-Screens (keine Spielaktivitäten)-------------//
    public void generateMenueScreen() {
        //Diese Methode erzeugt das HauptmenüScreen, wenn der HauptScreen von einem anderen Screen geöffnet werden soll

        dataQuery();


        //solange true, werden Pause-Button und ESC-Taste ignoriert
        menuScreenRunning = true;

        // Runs at start and again whenever HAUPTMENÜ is chosen in the pause or end screen, so it
        // resets the background, texts, positions and visibility each time.
        String img = "file:src/main/resources/com/example/happy_bird/pics/Background0.png";
        BackgroundImage backgroundImage = formatingClass.backgroundFormating(img);
        Background background = new Background(backgroundImage);
        pane.setBackground(background);

        formatingClass.labelsFormating(labels,pane);
        formatingClass.headlineFormating(headlineLabels,pane);

        // Other screens change the headline text, so it is reset here.
        headline.setText("HAPPY BIRD");

        //Position der Labels
        int yPositionLabels = 225;
        // Rows are 150 apart: nameLabel at 225, acronymLabel at 375, and the others further down
        // until moved or hidden by their screens.
        for (Label label : labels) {
            label.setLayoutX(275);
            label.setLayoutY(yPositionLabels);
            yPositionLabels += 150;
        }
        headline.setLayoutX(250);
        headline.setLayoutY(100);
        headline.setVisible(true);

        // Moved from the 525 the loop gave it up to the first row.
        soundLabel.setLayoutY(225);

        formatingClass.buttonsFormating(buttons, pane);

        int yPositionButtons = 225;
        // Every button is made visible here, and the lines below hide the ones the menu does not
        // use.
        for (Button button : buttons) {
            button.setLayoutX(300);
            button.setLayoutY(yPositionButtons);
            yPositionButtons += 100;
            button.setVisible(true);
        }
        // Bottom right, the same spot the pause button takes in the game.
        menuButton.setLayoutX(575);
        menuButton.setLayoutY(625);
        menuButton.setVisible(false);

        //startGame-Button und Weiterspielen-Button zunächst unsichtbar für MenüScreen
        startGameButton.setVisible(false);
        continueButton.setVisible(false);

        settingsButtonPause.setVisible(false);

        formatingClass.backgroundButtonsFormating(backgroundButtons, pane);



        background1.setVisible(false);
        background2.setVisible(false);

        formatingClass.textfieldsFormating(inputFields, pane);
        // The fields land at 290 and 440, 65 pixels below the name label at 225 and the acronym
        // label at 375.
        int yPositionInputFields = 290;
        for (TextField feld : inputFields) {
            feld.setLayoutX(275);
            feld.setLayoutY(yPositionInputFields);
            yPositionInputFields += 150;
        }




        formatingClass.soundSliderFormating(soundSlider,pane);
    }

    //---------------Ende nicht-Spiel-Screens-------------//

    //----------------Beginn Spiel-Screens-------------------//

    public void generateGameScreen() {
        //Diese Methode erzeugt das Spiel bzw. den PlayScreen

        // Reste eines früheren Spiels entfernen, damit jedes Spiel sauber beginnt
        if (collisionChecker != null) {
            // After a restart the old timer and timeline still run; stopping them prevents two
            // collision checkers and two pipe spawners at once.
            collisionChecker.stop();
            timeline.stop();
        }
        for (Transition transition : transitions) {
            transition.stop();
        }
        transitions.clear();
        pipesArrayList.clear();
        pipesToRemove.clear();
        // Removes the old bird and every old pipe; the new bird is added further down.
        pane.getChildren().removeIf(node -> node instanceof Rectangle);
        openEndScreen = false;
        collectedPoints = 0;
        currentScoreLabel.setText("SCORE: " + collectedPoints);

        // Highscore des Spielers laden und anzeigen
        menuScreenRunning = false;
        // Clearing the flag enables pause and ESC. The highscore is looked up with the acronym
        // field's current text, which startGameButtonClick has already validated.
        playerhighscore = getPlayerHighscore();
        highscoreLabel.setText("HIGHSCORE: " + playerhighscore);
        // The name label is reused as the player tag in the top left corner.
        nameLabel.setText("KÜRZEL: " + acronym.getText());
        //für alle InputFields: Sichtbar machen ist false
        for (TextField feld : inputFields) {
            feld.setVisible(false);
        }

        //für alle Labels:sichtbar machen ist false
        for (Label label : labels) {
            label.setVisible(false);
        }
        headline.setVisible(false);

        //Positioniere Player Name Label
        nameLabel.setLayoutX(10);
        nameLabel.setLayoutY(10);
        nameLabel.setVisible(true);

        //Positioniere Score Label
        currentScoreLabel.setLayoutX(540);
        currentScoreLabel.setLayoutY(10);
        currentScoreLabel.setVisible(true);

        //Positioniere Highscore Label
        highscoreLabel.setLayoutX(540);
        highscoreLabel.setLayoutY(70);

        highscoreLabel.setVisible(true);

        //Positioniere Pause Button und setze ihn Sichtbar
        pauseButton.setLayoutX(575);
        pauseButton.setLayoutY(625);
        pauseButton.setVisible(true);

        //starteGame-Button und Menü-Button unsichtbar machen für PlayScreen
        startGameButton.setVisible(false);
        menuButton.setVisible(false);

        // Erstellen der Timeline, die das Erzeugen der Hindernisse alle 2sec. macht
        timeline = new Timeline(
                new KeyFrame(Duration.seconds(2),
                        event -> {
                            // Runs first 2 seconds after play and then every 2 seconds: it creates
                            // a pair, adds both to the pane and starts them through the top and
                            // bottom fields that createPipes just set.
                            Rectangle[] pipesTopBottom = createPipes();
                            for (Rectangle pipe : pipesTopBottom) {
                                pane.getChildren().add(pipe);
                            }
                            top.play();
                            bottom.play();
                        }
                ));

        // Vogel erstellen und zum Spielfenster hinzufügen
        happyBird = createBird();

        //der HappyBird wird zu der pane hinzugefügt
        pane.getChildren().add(happyBird);

        //Timeline wird unendlich oft ausgeführt
        timeline.setCycleCount(Timeline.INDEFINITE);
        // Runs until checkCollision stops it or the pause overlay pauses it.
        timeline.play();
        System.out.println("tl: " + timeline.getStatus());
        //AnimationTimer um Kollisionen zu checken


        collisionChecker = new AnimationTimer() {
            @Override
            public void handle(long now) {

                // Runs every frame. Once the flag is set, the timer stops itself before building
                // the end screen, so generateEndScreen and its database write happen once per
                // game.
                if(!openEndScreen){
                    for (Rectangle rectangle : pipesArrayList) {
                        if (rectangle != null) {
                            checkCollision(happyBird, rectangle);
                        }
                    }

                    // Pipes passed in this frame leave the list here, so they are never counted
                    // again.
                    for(Rectangle rectangle : pipesToRemove){
                        pipesArrayList.remove(rectangle);
                    }
                }
                else {
                    stop();
                    generateEndScreen();
                }

            }
        };
        collisionChecker.start();

    }

            public void checkCollision(Rectangle happyBird, Rectangle pipe){
                //überprüft, ob der Vogel gegen eine Röhre fliegt
                if(happyBird.getBoundsInParent().intersects(pipe.getBoundsInParent())){
                    // Pausing instead of stopping leaves the pipes where they were, so the scene
                    // stays frozen behind the end screen.
                    for(Transition transition : transitions){
                        transition.pause();
                    }
                    timeline.stop();
                    gameRunning=false;
                    // The timer sees this flag on its next frame and opens the end screen.
                    openEndScreen=true;
                }

                //überprüft, ob der Vogel gerade eine Röhre überflogen hat und vergibt entsprechende Punkte
                if(happyBird.getBoundsInParent().getMaxX() > pipe.getBoundsInParent().getMaxX()){
                    // Passing means the bird's right edge (50 + 45 = 95) is beyond the pipe's
                    // right edge (991 plus its translateX). That happens once translateX is below
                    // -896, about 5.7 seconds after the pipe starts. Both pipes of a pair pass in
                    // the same frame, so collectedPoints grows by 2 per pair.
                    collectedPoints++;
                    int pointsToSet = collectedPoints/2;
                    currentScoreLabel.setText("SCORE: " +pointsToSet);
                    // The label follows the score only once it beats the stored best;
                    // playerhighscore itself stays unchanged during the game.
                    if(pointsToSet>playerhighscore){
                        highscoreLabel.setText("HIGHSCORE: " +pointsToSet);
                    }

                    // Removed from pipesArrayList by the timer after its loop.
                    pipesToRemove.add(pipe);
                }
        }
    //----------------Ende Spiel-Screens----------------//

    //--Beginn OnActionMethoden für nicht-Spiel-Screens--//
    public void startButtonClick(){
        //für StartButton
        headline.setText("START");
        // Restores the text that generateGameScreen replaced with the acronym tag.
        nameLabel.setText("NAME");

        //bis auf den startGame-Button und den Menü-Button alle.. sind unsichtbar
        for(Button button : buttons){
            button.setVisible(false);
        }
        menuButton.setVisible(true);

        //startGame-Button sichtbar
        startGameButton.setVisible(true);
        // Moved from its menu row at 525 to 520, below the two input fields.
        startGameButton.setLayoutY(520);

        for(TextField feld: inputFields){
            feld.setVisible(true);
        }

        for(Label label: labels){
            label.setVisible(true);
        }

        // All labels were shown above; hiding these four leaves only the name and acronym labels
        // over their fields.
        highscoreLabel.setVisible(false);
        currentScoreLabel.setVisible(false);
        soundLabel.setVisible(false);
        highscoreMenuLabel.setVisible(false);

        // Replaces the handler set in start, so from here on the button only validates and starts
        // and leaves gameRunning as it is.
        startGameButton.setOnAction(event ->{
            startGameButtonClick();
        });
    }
    public void settingsButtonClick(){
        //für den EinstellungenButton allgemein
        headline.setText("EINSTELLUNGEN");

        // Hides the three menu buttons; menuButton leads back.
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);

        menuButton.setVisible(true);

        soundSlider.setVisible(true);
        soundLabel.setVisible(true);

        background1.setVisible(true);
        background2.setVisible(true);



        //für den einen Hintergrundsbutton
        background1.setOnAction(event ->{

            // These handlers are set again on each visit. The chosen background lasts until
            // generateMenueScreen resets it to Background0 on the next menu build.
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background0.png";
            Background background = new Background(formatingClass.backgroundFormating(img));

            pane.setBackground(background);
        });
        //für den anderen Hintergrundsbutton
        background2.setOnAction(event ->{
            String img = "file:src/main/resources/com/example/happy_bird/pics/Background1.png";
            Background background = new Background(formatingClass.backgroundFormating(img));

            pane.setBackground(background);
        });
    }
    public void settingsButtonPauseClick(){
        //für den EinstellungenButton im PauseScreen
        pauseMenuLabel.setText("EINSTELLUNGEN");

        for(Button button: pauseButtons){
            button.setVisible(false);
        }
        backButtonPause.setVisible(true);
        backButtonPause.setLayoutY(300);

        soundSliderPause.setPrefSize(200,5);
        soundSliderPause.setLayoutX(100);
        soundSliderPause.setLayoutY(150);
        soundSliderPause.setVisible(true);
        soundLabelPause.setVisible(true);

        // The loop below also shows backButtonPause, because it belongs to pauseButtons, which is
        // why it is hidden again right after.
        backButtonPause.setOnAction(event->{
            pauseMenuLabel.setText("PAUSE");
            for(Button button: pauseButtons){
                button.setVisible(true);
            }
            backButtonPause.setVisible(false);
            soundSliderPause.setVisible(false);
            soundLabelPause.setVisible(false);
        });
    }
    public void highscoresButtonClick(){
        //für den HighscoreButton
        headline.setText("HIGHSCORES");
        // Same spot as the first label row of the menu.
        highscoreMenuLabel.setLayoutX(275);
        highscoreMenuLabel.setLayoutY(225);
        highscoreMenuLabel.setPrefHeight(300);

        // This replaces the height of 300 set just above, so the label is 250 by 250.
        highscoreMenuLabel.setPrefSize(250, 250);

        highscoreMenuLabel.setVisible(true);

        // If the query fails, only the header line is shown.
        String bestFiveHighscores = calculateHighscores();
        System.out.println(bestFiveHighscores);
        highscoreMenuLabel.setText(bestFiveHighscores);

        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);
        menuButton.setVisible(true);

    }
    public void menuButtonClick(){
        //für den MenüButton
        headline.setText("HAPPY BIRD");
        startButton.setVisible(true);
        highscoresButton.setVisible(true);
        settingsButton.setVisible(true);
        menuButton.setVisible(false);
        startGameButton.setVisible(false);
        highscoreMenuLabel.setVisible(false);
        background1.setVisible(false);
        background2.setVisible(false);
        soundSlider.setVisible(false);
        for(TextField feld: inputFields){
            feld.setVisible(false);
        }
        // Hides every label, including name and acronym; the headline stays visible.
        for(Label label: labels){
            label.setVisible(false);
        }
    }
    public void startGameButtonClick(){
        //für den StartGameButton
        if(correctName()){
            // The acronym is checked only if the name passed. If either check fails, nothing
            // changes on screen and only a message is printed.
            if(correctAcronym()){
                generateGameScreen();
                System.out.println(gameRunning);
                pauseButton.setDefaultButton(false);

                // Set again at every game start, replacing the previous handler.
                pauseButton.setOnAction(event -> {
                    // Ignored while the menu is shown. The flag is flipped after each call, so
                    // presses alternate between opening and closing the overlay.
                    if (menuScreenRunning == false) {
                        pauseButtonClick(gameRunning);
                        if (gameRunning) {
                            gameRunning = false;
                        } else {
                            gameRunning = true;
                        }
                    }
                });
                // Steuerung des Vogels mit W und S, ESC wie der Pause-Button (nicht im Endscreen)
                birdPositionMovedBy = 0;
                // Replaces the scene's key handler. W and S move the bird by 10 pixels per press.
                // ESC acts like the pause button, but is also ignored once the end screen is open.
                scene.setOnKeyPressed(event -> {
                    if (event.getCode() == KeyCode.ESCAPE) {
                        if (menuScreenRunning == false && !openEndScreen) {
                            pauseButtonClick(gameRunning);
                            if (gameRunning) {
                                gameRunning = false;
                            } else {
                                gameRunning = true;
                            }
                        }
                    }
                    if(event.getCode() == KeyCode.S){
                        moveBirdDown();
                        System.out.println(birdPositionMovedBy);
                    }

                    if(event.getCode() == KeyCode.W){
                        moveBirdUp();
                        System.out.println(birdPositionMovedBy);
                    }
                });
            }
        }
    }
    public void continueButtonClick() {
        // für ContinueButton
        pauseButton.setVisible(true);
        pause.setVisible(false);
        pause.getChildren().clear();
        pane.getChildren().remove(pause);
        for (Transition transition : transitions) {
            transition.play();
            System.out.println(transition.toString());
        }
        timeline.play();
        // Reset to false so the next pause press opens the overlay again.
        gameRunning = false;
    }
    private void menuButtonPauseClick (){
        //für die Löschung und Erstellung der Labels und der Buttons
        pause.getChildren().clear();
        pane.getChildren().clear();
        gameRunning=false;
    }
    public void pauseButtonClick(Boolean gameRuns) {
        //für den Pause-Button
        formatingClass.pauseScreenFormating(pause,pauseMenuLabel,soundLabelPause);
        // false opens the overlay and freezes the game; true closes it and resumes.
        if (gameRuns == false) {

            pauseButton.setVisible(false);
            pause.setVisible(true);

            int yPosition = 100;
            // The buttons land at y 100, 200, 300 and 400. Adding them to pause moves them out of
            // pane, since a node has only one parent.
            for (Button button : pauseButtons) {
                button.setLayoutX(100);
                button.setLayoutY(yPosition);
                yPosition += 100;
                pause.getChildren().add(button);
                button.setVisible(true);
            }
            backButtonPause.setVisible(false);

            pause.getChildren().add(pauseMenuLabel);

            soundSliderPause.setVisible(false);
            pause.getChildren().add(soundSliderPause);

            soundLabelPause.setVisible(false);
            pause.getChildren().add(soundLabelPause);

            pane.getChildren().add(pause);

            // Handlers are set again each time the overlay opens.
            continueButton.setOnAction(event -> {
                continueButtonClick();
            });

            menuButtonPause.setOnAction(event -> {
                menuButtonPauseClick();
                generateMenueScreen();
            });

            settingsButtonPause.setOnAction(event -> {
                settingsButtonPauseClick();
            });

            // The pipes and the spawner are paused, not stopped, so continuing resumes them in
            // place.
            for (Transition transition : transitions) {
                transition.pause();
                System.out.println(transition.toString());
            }
            timeline.pause();
        } else {
            // Closing removes the overlay and resumes every pipe and the spawner.
            pauseButton.setVisible(true);
            pause.setVisible(false);
            pause.getChildren().clear();
            pane.getChildren().remove(pause);
            for (Transition transition : transitions) {
                transition.play();
            }
            timeline.play();
        }
    }

    //--Ende OnActionMethoden für die Buttons in nicht-Spiel-Screens--//


    //------------Datenbank-------//
    public void dataQuery(){
        //precondition// keine
        //Verbindungsabfrage
        //Postcondition// alle Zeilen der Tabelle werden ausgegeben
        String dataquery = "SELECT * FROM happybirddb;";

        // Prints the first four columns of every row to the console only. Any exception, including
        // a failed connection, prints a message and returns.
        try (ResultSet rs = datenbank.st.executeQuery(dataquery)) {
            while (rs.next()){
                System.out.println(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
            }

        } catch (Exception e){
            System.out.println("Falsche Abfrage");
        }
    }


    public int getPlayerHighscore(){
        //liest die Highscore für das Textfeld aus
        int highscore = 0;
        String playeracronym = acronym.getText();
        String sql = "SELECT MAX(punkte) FROM happybirddb WHERE kuerzel = ?;";
        System.out.println(sql);
        // The acronym is bound as a parameter. MAX yields a single row, and for an acronym with no
        // rows its SQL NULL reads as 0 through getInt, so a new player starts with highscore 0. A
        // failure also returns 0.
        try (PreparedStatement ps = datenbank.con.prepareStatement(sql)){
            ps.setString(1, playeracronym);
            try (ResultSet rs = ps.executeQuery()){
                while(rs.next()){
                    highscore=rs.getInt(1);
                }
            }
        } catch (Exception e){
            System.out.println("Falsche Abfrage");
        }

        return highscore;

    }

    public String calculateHighscores() {
        //liest und gibt die 5 besten Highscores aus
        String bestFiveHighscores = "PLAYER\t\tSCORE\n\n";
        // Rows come in descending punkte order, at most 5.
        String sql = "SELECT * FROM happybirddb ORDER BY punkte DESC LIMIT 5;";

        try (ResultSet rs = datenbank.st.executeQuery(sql)) {
            while (rs.next()) {
                // Columns 4 and 3 of each row are joined by a tab, one row per line under the
                // header.
                bestFiveHighscores += rs.getString(4) + "\t" + rs.getString(3) + "\n";
            }
        }  catch (Exception e){
            System.out.println("Falsche Abfrage");
        }

        return bestFiveHighscores;
    }


    public String calculatePersonalHighscores() {
        //liest und gibt die 5 besten Highscores des aktuellen Spielers aus
        String bestFiveHighscores = "PLAYER\t\tSCORE\n\n";
        String currentPlayer = acronym.getText();
        // Same as calculateHighscores, but only rows whose kuerzel equals the acronym field.
        String sql = "SELECT * FROM happybirddb WHERE kuerzel = ? ORDER BY punkte DESC LIMIT 5;";

        try (PreparedStatement ps = datenbank.con.prepareStatement(sql)) {
            ps.setString(1, currentPlayer);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    bestFiveHighscores += rs.getString(4) + "\t" + rs.getString(3) + "\n";
                }
            }

        }  catch (Exception e){
            System.out.println("Falsche Abfrage");
        }
        return bestFiveHighscores;
    }


    public void writeIntoDatabase(int points) {
        //schreibt den Namen und das Kürzel sowie die Punkte des Spielers in die Datenbank
        //erkenne Namen und erkenne Kürzel
        String playername = name.getText();
        String playeracronym = acronym.getText();

        String sql = "INSERT INTO happybirddb (name, kuerzel, punkte) VALUES (?, ?, ?);";


        // Each value is bound by placeholder index, so the order of the set calls does not matter.
        // A failure only prints a message, and that game's score is not stored.
        try (PreparedStatement ps = datenbank.con.prepareStatement(sql)){
            ps.setString(1,playername);
            ps.setInt(3,points);
            ps.setString(2,playeracronym);
            ps.execute();

        } catch (Exception e){
            System.out.println("Insert fehlschlagen");
        }

    }

        //--------Datenbanken----//

        public boolean correctName () {
            //precondition// kein
            //die nicht erlaubten Zeichen werden hier als Filter überprüft
            String nametext = name.getText();

            //für nicht erlaubte Zeichen ist hier ein Filter angelegt
            if (!nametext.matches("[a-zA-ZÄÖÜäöüß ]*")) {
                System.out.println("Fehler Schreibweise Name - nicht erlaubte Zeichen");
                return false;
            }
            //wird vor der Bildung nextChar ausgeführt, da sonst charAt(0) eine leere Eingabe findet
            if (nametext.length() > 0) {
                //der erste Buchstabe muss ein Großbuchstabe A-Z sein
                char nextChar = nametext.charAt(0);
                // Only ASCII A to Z is accepted first, so "Ärger" or " Anna" fail even though the
                // pattern allows them, while "Anna Lena" passes.
                if (nextChar < 'A' || nextChar > 'Z') {
                    System.out.println("Fehler Schreibweise Name - 1. Buchstabe muss großgeschrieben werden");
                    return false;
                }
            } else {
                System.out.println("Name darf nicht leer sein");
                return false;
            }

            return true;
        }


        public boolean correctAcronym () {
            String acronymtext = acronym.getText();
            System.out.println(acronymtext.length());
            System.out.println(acronymtext);
            // Length is checked before the characters: "AB" fails on length, "ab_12" fails the
            // pattern and "Abc123" passes. The pattern is ASCII only, so umlauts are rejected.
            if ((acronymtext.length() < 3) || (acronymtext.length() > 10)) {
                System.out.println("Fehler Länge Kürzel (3-10 Zeichen)");
                return false;
            }
            if (!acronymtext.matches("[A-Za-z0-9]*")) {
                System.out.println("Fehler Schreibweise Kürzel - nur Buchstaben und Zahlen erlaubt");
                return false;
            }
            return true;
        }

        public void generateEndScreen(){
            // Formatting runs first; the clear then removes children left from a previous end
            // screen, since adding the same node to a pane twice throws an
            // IllegalArgumentException.
            formatingClass.endScreenFormating(endScreen,pause,endScreenHeadline,currentScoreEndscreenLabel);
            endScreen.getChildren().clear();
            // Stores the halved score, the same value shown below.
            writeIntoDatabase(collectedPoints/2);
            nameLabel.setVisible(false);
            highscoreLabel.setVisible(false);
            pauseButton.setVisible(false);
            currentScoreLabel.setVisible(false);

            endScreen.getChildren().add(endScreenHeadline);
            endScreenHeadline.setVisible(true);
            endScreen.getChildren().add(currentScoreEndscreenLabel);

            currentScoreEndscreenLabel.setText("YOUR SCORE: "+ collectedPoints/2);
            currentScoreEndscreenLabel.setVisible(true);

            // Buttons land at x 100 and y 200, 300, 400 and 500.
            int yPosition = 200;
            for (Button button : endscreenButtons) {
            button.setLayoutX(100);
            button.setLayoutY(yPosition);
            yPosition += 100;
            endScreen.getChildren().add(button);
            button.setVisible(true);

            }

                //Endscreen ins Spielfenster einfügen
            pane.getChildren().add(endScreen);
            // Used only inside the personal highscore view.
            backEndscreenButton.setVisible(false);

                //OnActionEvent Handler
                //Rückkehr Menüscreen
            backMenuButton.setOnAction(event -> {
                // Like HAUPTMENÜ in the pause screen, the pane is emptied before the menu is rebuilt.
                menuButtonPauseClick();
                generateMenueScreen();
            });

                //Erstelle Screen für Spielerbestenliste (Personal Highscore)
            personalHighscoresButton.setOnAction(event -> {
                for (Button button : endscreenButtons) {
                    button.setVisible(false);
                }
                backEndscreenButton.setVisible(true);
                endScreenHeadline.setText("YOUR HIGHSCORES");
                currentScoreEndscreenLabel.setVisible(false);

                // Position inside the 400 wide end screen, below its headline.
                highscoreMenuLabel.setLayoutX(75);
                highscoreMenuLabel.setLayoutY(100);
                highscoreMenuLabel.setPrefHeight(300);

                highscoreMenuLabel.setPrefSize(250, 250);

                highscoreMenuLabel.setVisible(true);
                // The highscore label is moved into the end screen pane, since a node can belong
                // to only one parent; removed first, since it is still there after ZURÜCK.
                endScreen.getChildren().remove(highscoreMenuLabel);
                endScreen.getChildren().add(highscoreMenuLabel);

                String personalBestScores = calculatePersonalHighscores();
                highscoreMenuLabel.setText(personalBestScores);

            backEndscreenButton.setOnAction(backEvent -> {
               endScreenHeadline.setText("GAME OVER");
               for(Button button : endscreenButtons){
                   button.setVisible(true);
               }
               currentScoreEndscreenLabel.setVisible(true);
               highscoreMenuLabel.setVisible(false);
               backEndscreenButton.setVisible(false);

            });
            } );

            // Restart checks name and acronym again; generateGameScreen then stops the old timers
            // and clears the old pipes and bird.
            restartGameButton.setOnAction(event -> {
                pane.getChildren().remove(endScreen);
                startGameButtonClick();
            });









        }

        // bewegt den Vogel um 10 Pixel nach oben bzw. unten
        private void moveBirdUp(){
            birdPositionMovedBy -= 10;
            // The offset adds to the rectangle's y of 325: three presses of W give -30, so the
            // bird's top sits at 295.
            happyBird.setLayoutY(birdPositionMovedBy);
        }

        private void moveBirdDown(){
            birdPositionMovedBy += 10;
            // Two presses of S give +20, so the bird's top sits at 345.
            happyBird.setLayoutY(birdPositionMovedBy);
        }
}
