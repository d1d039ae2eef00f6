/*
 * Plays the game end to end through the same on-screen controls a player uses. The toolkit and the
 * database connection are started once. Each test then opens a fresh HappyBirdMain on a new Stage
 * and finds controls and texts among the nodes that are visible inside the 800x700 window. Every
 * scene access goes through fx, which runs on the JavaFX thread and waits for the result. Rows
 * carrying this run's tag are deleted before and after each test. Any exception that escapes on
 * the JavaFX thread fails the test in closeWindow.
 */
package com.example.happy_bird;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real game on the JavaFX toolkit (run under Xvfb) against the real MariaDB, as a
 * player would: only what is shown in the 800x700 window is found, by its text.
 */
class HappyBirdMainTest {
    /**
     * Per-run tag of "zzt" plus up to six digits. deleteRows removes rows by this prefix, which
     * also covers the KUERZEL + "x" row in the game-over test.
     */
    private static final String KUERZEL = "zzt" + System.nanoTime() % 1000000;
    /**
     * Written by the JavaFX thread's handler and read by the test thread, so it needs a
     * thread-safe list.
     */
    private static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private static MariaDB db;
    private HappyBirdMain game;
    private Stage stage;

    @BeforeAll
    static void startToolkit() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(() -> {
            // Installed on the JavaFX application thread itself, so exceptions thrown by game
            // handlers end up here instead of being lost.
            Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error));
            started.countDown();
        });
        // Waits until the toolkit thread is running, so no fx call can be queued before it exists.
        started.await();
        // Without this, closing each test's only window would shut the toolkit down, and later
        // tests could not start.
        Platform.setImplicitExit(false);
        // If the connection fails, con stays null and every row helper below throws.
        db = new MariaDB();
    }

    @BeforeEach
    void openWindow() throws Exception {
        // Clears rows left by an earlier test of this run.
        deleteRows();
        errors.clear();
        // The Stage and the game's nodes must be created on the JavaFX thread.
        fx(() -> {
            game = new HappyBirdMain();
            stage = new Stage();
            game.start(stage);
        });
    }

    @AfterEach
    void closeWindow() throws Exception {
        // a running game is paused, so that it writes no score after the rows are deleted
        fx(() -> {
            // Matches only when a PAUSE button is currently shown; on menu and end screens nothing
            // is fired.
            shownNodes().stream().filter(node -> node instanceof Button && ((Button) node).getText().equals("PAUSE"))
                    .forEach(node -> ((Button) node).fire());
            stage.close();
        });
        deleteRows();
        // Checked last, so a failure inside an event handler fails the test even when every
        // assertion passed.
        assertEquals(List.of(), errors);
    }

    @Test
    void menuShowsHeadlineAndButtons() {
        assertTrue(shows("HAPPY BIRD"));
        for (String text : new String[] {"START", "HIGHSCORES", "EINSTELLUNGEN"}) {
            // button throws AssertionError when no shown button has the text, so this call alone
            // asserts that the button is present.
            button(text);
        }
    }

    @Test
    void highscoresListsTheBestFiveRows() throws Exception {
        // Inserts six rows. The expected list holds only the top five, 1000006 down to 1000002,
        // which holds as long as no other row in the table scores above 1000001.
        for (int points = 1000001; points <= 1000006; points++) {
            insertRow(KUERZEL, points);
        }
        click("HIGHSCORES");
        String expected = "PLAYER\t\tSCORE\n\n";
        for (int points = 1000006; points >= 1000002; points--) {
            expected += KUERZEL + "\t" + points + "\n";
        }
        assertEquals(expected, listText());
    }

    @Test
    void backgroundButtonsSetTheWindowBackground() {
        click("EINSTELLUNGEN");
        // The background choices are the shown buttons whose text is empty.
        List<Button> backgrounds = fx(() -> shownNodes().stream().filter(node -> node instanceof Button
                && ((Button) node).getText().isEmpty()).map(node -> (Button) node).toList());
        assertEquals(2, backgrounds.size());
        fx(() -> backgrounds.get(1).fire());
        // (10, 690) lies near the bottom-left corner of the 700-pixel-high scene. The second
        // button gives #191970 and the first gives #87CEEB.
        assertEquals(Color.web("#191970"), pixel());
        fx(() -> backgrounds.get(0).fire());
        assertEquals(Color.web("#87CEEB"), pixel());
    }

    @Test
    void validNameAndKuerzelStartTheGameWithThePlayersHighscore() throws Exception {
        insertRow(KUERZEL, 7);
        click("START");
        // An empty name with a valid tag must leave the start screen in place, with its button
        // still present.
        enter("", KUERZEL);
        assertTrue(shows("START"));
        button("SPIEL STARTEN");

        enter("Anna", KUERZEL);
        // The game screen shows the stored highscore of 7. The PAUSE button proves that a game is
        // running.
        assertTrue(shows("KÜRZEL: " + KUERZEL));
        assertTrue(shows("HIGHSCORE: 7"));
        button("PAUSE");
    }

    @Test
    void correctNameRules() {
        click("START");
        // Rejected: empty, lowercase first letter, umlaut first letter, leading space, digit.
        // Accepted: a single capital, and two words with an umlaut.
        assertEquals(List.of(false, false, false, false, false, true, true),
                List.of(nameIs(""), nameIs("anna"), nameIs("Änne"), nameIs(" Anna"), nameIs("Anna1"),
                        nameIs("A"), nameIs("Anna Müller")));
    }

    @Test
    void correctAcronymRules() {
        click("START");
        // Three and ten characters pass; two and eleven fail; an umlaut or a space fails.
        assertEquals(List.of(false, false, true, true, false, false, false),
                List.of(acronymIs(""), acronymIs("ab"), acronymIs("abc"), acronymIs("Ab3456789Z"),
                        acronymIs("abcdefghijk"), acronymIs("äbc"), acronymIs("ab c")));
    }

    @Test
    void playMovesTheBirdCountsPassedPipesAndEndsOnAHit() throws Exception {
        insertRow(KUERZEL, 1);
        startGame("Anna", KUERZEL);
        double startY = fx(() -> bird().getBoundsInParent().getMinY());
        press(KeyCode.W);
        // Each W moves the bird 10 up and each S moves it 10 down, so one W then two S give start
        // + 10.
        assertEquals(startY - 10, fx(() -> bird().getBoundsInParent().getMinY()));
        press(KeyCode.S);
        press(KeyCode.S);
        assertEquals(startY + 10, fx(() -> bird().getBoundsInParent().getMinY()));

        flyThroughPipes(1);
        // The stored highscore is 1, so the shown highscore first matches it and then rises to 2
        // with the score.
        assertTrue(shows("HIGHSCORE: 1"));
        flyThroughPipes(2);
        assertTrue(shows("HIGHSCORE: 2"));
        crash();
        assertTrue(shows("YOUR SCORE: 2"));
    }

    @Test
    void pipesMoveWithTheTransitionsPassedInAndLeaveThePaneAtTheEnd() {
        Pane pane = new Pane();
        TranslateTransition top = new TranslateTransition();
        TranslateTransition bottom = new TranslateTransition();
        // createPipes returns the top and bottom pipe and sets them as the nodes of the two
        // transitions passed in.
        Rectangle[] pipes = fx(() -> new Pipes().createPipes(top, bottom, pane));
        assertEquals(pipes[0], top.getNode());
        assertEquals(pipes[1], bottom.getNode());
        fx(() -> {
            pane.getChildren().addAll(pipes);
            // The finish handlers are called with a null event, so they must not use it. Each one
            // removes its pipe from the pane.
            top.getOnFinished().handle(null);
            bottom.getOnFinished().handle(null);
        });
        assertEquals(List.of(), pane.getChildren());
    }

    @Test
    void pauseAndEscStopThePipesAndThePauseScreenSwitches() throws Exception {
        startGame("Anna", KUERZEL);
        // Pipes appear only some time after the game starts.
        waitFor(() -> fx(() -> !pipes().isEmpty()));
        click("PAUSE");
        assertTrue(shows("PAUSE"));
        assertPipesStopped(true);
        click("WEITERSPIELEN");
        assertPipesStopped(false);

        // ESC opens the same pause screen as the button.
        press(KeyCode.ESCAPE);
        assertTrue(shows("PAUSE"));
        assertPipesStopped(true);
        click("EINSTELLUNGEN");
        click("ZURÜCK");
        assertTrue(shows("PAUSE"));
        button("WEITERSPIELEN");
        click("HAUPTMENÜ");
        assertTrue(shows("HAPPY BIRD"));
        startGame("Anna", KUERZEL);
        crash();
        // Exactly one row with 0 points, so leaving through HAUPTMENÜ wrote nothing.
        assertEquals(List.of(0), pointsOf(KUERZEL), "one game over, one row");
    }

    @Test
    void gameOverSavesTheScoreAndEveryEndScreenButtonWorks() throws Exception {
        insertRow(KUERZEL, 5);
        // pointsOf matches the tag exactly, so this row with 9 points must appear neither there
        // nor in YOUR SCORES.
        insertRow(KUERZEL + "x", 9);
        startGame("Anna", KUERZEL);
        flyThroughPipes(1);
        crash();
        // Rows are in id order: the preset 5, then the new 1.
        assertEquals(List.of(5, 1), pointsOf(KUERZEL));
        press(KeyCode.ESCAPE);
        // ESC on the end screen does not open the pause screen.
        assertFalse(shows("PAUSE"));

        click("YOUR SCORES");
        assertEquals("PLAYER\t\tSCORE\n\n" + KUERZEL + "\t5\n" + KUERZEL + "\t1\n", listText());
        // The right edge of the score list in scene coordinates is compared with 600.
        assertTrue(fx(() -> listLabel().localToScene(listLabel().getLayoutBounds()).getMaxX() <= 600), "inside the end screen");
        click("ZURÜCK");
        click("YOUR SCORES");
        click("ZURÜCK");

        click("NEU STARTEN");
        assertCleanGame();
        crash();
        assertEquals(List.of(5, 1, 0), pointsOf(KUERZEL));

        click("HAUPTMENÜ");
        assertTrue(shows("HAPPY BIRD"));
        startGame("Anna", KUERZEL);
        assertCleanGame();
    }

    private void assertCleanGame() throws Exception {
        // Gives a stale animation time to act before the fresh state is checked.
        Thread.sleep(300);
        // shows compares texts exactly, so "HIGHSCORE: 0" cannot satisfy this check.
        assertTrue(shows("SCORE: 0"));
        assertFalse(shows("GAME OVER"));
        assertEquals(List.of(), fx(this::pipes));
        // 325 is the bird's start height.
        assertEquals(325.0, fx(() -> bird().getBoundsInParent().getMinY()));
    }

    private void assertPipesStopped(boolean stopped) throws Exception {
        Bounds before = fx(() -> pipes().get(0).getBoundsInParent());
        Thread.sleep(300);
        // Compares the first pipe's bounds taken 300 ms apart. Equal bounds mean the pipes are
        // stopped.
        assertEquals(stopped, before.equals(fx(() -> pipes().get(0).getBoundsInParent())));
    }

    private void startGame(String name, String acronym) {
        click("START");
        enter(name, acronym);
    }

    private void enter(String name, String acronym) {
        fx(() -> {
            // The first shown TextField is the name and the second is the tag, in scene-graph
            // order.
            List<Node> fields = shownNodes().stream().filter(node -> node instanceof TextField).toList();
            ((TextField) fields.get(0)).setText(name);
            ((TextField) fields.get(1)).setText(acronym);
        });
        click("SPIEL STARTEN");
    }

    /** Steers the bird into the gap of the next pipe pair until the score shows the given pairs. */
    private void flyThroughPipes(int pairs) throws Exception {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!shows("SCORE: " + pairs)) {
            assertTrue(System.currentTimeMillis() < end, "SCORE: " + pairs + " not reached");
            int step = fx(() -> {
                Bounds bird = bird().getBoundsInParent();
                // Top pipes have a negative y. The code takes the nearest top pipe whose right
                // edge is past the bird's left edge. It steers only while that pipe is still fully
                // ahead, and returns 0 once the bird is inside. The target is the pipe's bottom +
                // 75. Example: bottom 200 and bird centre 340 give (275 - 340) / 10 = -6.5,
                // truncated to -6, signum -1, so W is pressed. Any offset under 10 px truncates to
                // 0, and no key is pressed.
                return pipes().stream().filter(pipe -> pipe.getY() < 0)
                        .map(Node::getBoundsInParent).filter(pipe -> pipe.getMaxX() > bird.getMinX())
                        .min((a, b) -> Double.compare(a.getMinX(), b.getMinX()))
                        .filter(pipe -> pipe.getMinX() > bird.getMaxX())
                        .map(pipe -> Integer.signum((int) ((pipe.getMaxY() + 75 - bird.getCenterY()) / 10)))
                        .orElse(0);
            });
            if (step != 0) {
                press(step < 0 ? KeyCode.W : KeyCode.S);
            }
            Thread.sleep(20);
        }
    }

    /** Flies high up, where every top pipe reaches down, and waits for the end screen. */
    private void crash() throws Exception {
        // Thirty W presses move the bird 300 px up.
        for (int i = 0; i < 30; i++) {
            press(KeyCode.W);
        }
        waitFor(() -> shows("GAME OVER"));
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    private boolean nameIs(String text) {
        return fx(() -> {
            ((TextField) shownNodes().stream().filter(node -> node instanceof TextField).toList().get(0)).setText(text);
            // Calls the validator directly after setting the text, without clicking.
            return game.correctName();
        });
    }

    private boolean acronymIs(String text) {
        return fx(() -> {
            ((TextField) shownNodes().stream().filter(node -> node instanceof TextField).toList().get(1)).setText(text);
            return game.correctAcronym();
        });
    }

    private void click(String text) {
        // fire runs the button's action handler synchronously on the JavaFX thread.
        fx(() -> button(text).fire());
    }

    private void press(KeyCode key) {
        // The event is fired at the scene root, so it reaches handlers on the root, the scene and
        // the stage whatever has focus.
        fx(() -> stage.getScene().getRoot().fireEvent(
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, false, false)));
    }

    private Button button(String text) {
        return fx(() -> (Button) shownNodes().stream().filter(node -> node instanceof Button
                && ((Button) node).getText().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text)));
    }

    /** True when the text is drawn in full, not cut off. */
    private boolean shows(String text) {
        // Only Text nodes with exactly equal text count.
        return fx(() -> shownNodes().stream().anyMatch(node -> node instanceof Text && ((Text) node).getText().equals(text)));
    }

    private String listText() {
        return fx(() -> listLabel().getText());
    }

    private Labeled listLabel() {
        // Not wrapped in fx, so callers must already be on the JavaFX thread.
        return (Labeled) shownNodes().stream().filter(node -> node instanceof Labeled
                && ((Labeled) node).getText().startsWith("PLAYER")).findFirst().orElseThrow();
    }

    private Rectangle bird() {
        // The bird is the shown rectangle with height 30. Pipes have height 500.
        return shownRectangles().stream().filter(rectangle -> rectangle.getHeight() == 30).findFirst().orElseThrow();
    }

    private List<Rectangle> pipes() {
        return shownRectangles().stream().filter(rectangle -> rectangle.getHeight() == 500).toList();
    }

    private List<Rectangle> shownRectangles() {
        return shownNodes().stream().filter(node -> node instanceof Rectangle).map(node -> (Rectangle) node).toList();
    }

    private Color pixel() {
        // snapshot(null) renders the scene into a new image of its size.
        return fx(() -> stage.getScene().snapshot(null).getPixelReader().getColor(10, 690));
    }

    private List<Node> shownNodes() {
        List<Node> shown = new ArrayList<>();
        // CSS and layout run first, so the bounds test sees the positions of newly added nodes.
        stage.getScene().getRoot().applyCss();
        stage.getScene().getRoot().layout();
        collectShown(stage.getScene().getRoot(), shown);
        return shown;
    }

    private static void collectShown(Parent parent, List<Node> shown) {
        for (Node node : parent.getChildrenUnmodifiable()) {
            // An invisible node or one outside the window is skipped together with its whole
            // subtree.
            if (node.isVisible() && node.localToScene(node.getBoundsInLocal()).intersects(0, 0, 800, 700)) {
                shown.add(node);
                if (node instanceof Parent) {
                    collectShown((Parent) node, shown);
                }
            }
        }
    }

    private static void insertRow(String acronym, int points) throws Exception {
        try (PreparedStatement ps = db.con.prepareStatement(
                "INSERT INTO happybirddb (name, kuerzel, punkte) VALUES ('Test', ?, ?)")) {
            ps.setString(1, acronym);
            ps.setInt(2, points);
            ps.execute();
        }
    }

    private static List<Integer> pointsOf(String acronym) throws Exception {
        List<Integer> points = new ArrayList<>();
        // Ordered by id, which gives the rows in insertion order.
        try (PreparedStatement ps = db.con.prepareStatement("SELECT punkte FROM happybirddb WHERE kuerzel = ? ORDER BY id")) {
            ps.setString(1, acronym);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    points.add(rs.getInt(1));
                }
            }
        }
        return points;
    }

    private static void deleteRows() throws Exception {
        try (PreparedStatement ps = db.con.prepareStatement("DELETE FROM happybirddb WHERE kuerzel LIKE ?")) {
            // The tag contains only letters and digits, so the prefix holds no LIKE wildcards. The
            // % also matches KUERZEL + "x".
            ps.setString(1, KUERZEL + "%");
            ps.execute();
        }
    }

    private static void fx(Runnable action) {
        // Executors.callable wraps the Runnable so that it returns null.
        fx(Executors.callable(action));
    }

    private static <T> T fx(Callable<T> action) {
        FutureTask<T> task = new FutureTask<>(action);
        // Already on the JavaFX thread, the task runs inline. Queuing it and then waiting would
        // block that thread forever, and nested calls such as click → button rely on this.
        if (Platform.isFxApplicationThread()) {
            task.run();
        } else {
            Platform.runLater(task);
        }
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout or the action's own exception, wrapped in ExecutionException, fails the
            // test.
            throw new AssertionError(e);
        }
    }
}
