/*
 * Drives a dalnonorUI window end to end and checks the fields, files and dialogs each action
 * leaves behind. Each test gets a new window and an emptied open log from openWindow. click posts
 * a button press without waiting. Any modal dialog that press opens is then found from the test
 * thread by await and answered by answer or message, which block until the event thread has
 * finished the handler. field reads private members by reflection. opened polls the log that
 * launched files are written to.
 */
package my.dalnonor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real window as a user does: buttons and menu items are found by their text and
 * clicked on the event thread, and the modal dialogs are answered from the test thread.
 */
class dalnonorUITest {

    /** Where the stand-in desktop application logs each file it is handed. */
    static final Path LOG = Path.of(System.getenv("OPENED_LOG"));

    /**
     * A new directory for each test, so names such as case.i never clash between tests.
     */
    @TempDir
    Path tmp;

    /**
     * Created and disposed on the event thread around every test; its private fields are reached
     * only through field.
     */
    dalnonorUI ui;

    @BeforeEach
    void openWindow() throws Exception {
        // invokeAndWait builds the frame on the event thread and makes sure ui is set before any
        // test step runs.
        SwingUtilities.invokeAndWait(() -> ui = new dalnonorUI());
        // Clearing the log after the window exists means opened counts only launches from this
        // test; a leftover line would let opened(1) return early.
        Files.deleteIfExists(LOG);
    }

    @AfterEach
    void closeWindow() throws Exception {
        // Disposing here keeps windows from earlier tests from showing when the main test scans
        // all frames.
        SwingUtilities.invokeAndWait(() -> ui.dispose());
    }

    @Test
    void mainShowsNimbusWindowWithStripRowHidden() throws Exception {
        // main builds its own window, separate from ui, so the loop searches every frame for a
        // showing dalnonorUI.
        dalnonorUI.main(new String[0]);
        dalnonorUI shown = null;
        // Up to 100 tries of 50 ms each, about five seconds, stopping as soon as a showing window
        // is found.
        for (int i = 0; i < 100 && shown == null; i++) {
            for (Frame f : Frame.getFrames())
                if (f instanceof dalnonorUI && f.isShowing())
                    shown = (dalnonorUI) f;
            Thread.sleep(50);
        }
        assertNotNull(shown, "main window");
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        // isShowing needs the field and all its ancestors visible, so the three file rows must
        // really be on screen, while the strip panel is checked only for its own visible flag.
        for (String row : new String[] {"tfIntdta", "tfRstplt", "tfOutdta"})
            assertTrue(field(shown, row, Component.class).isShowing(), row);
        assertFalse(field(shown, "stripFileNamePanel", Component.class).isVisible());
        SwingUtilities.invokeAndWait(shown::dispose);
    }

    @Test
    void chooseInputDerivesRestartAndOutputAndCancelKeepsThem() throws Exception {
        // The file need not exist. The derived names swap only the extension, so case.i gives
        // case.r and case.o in the same directory.
        File in = tmp.resolve("case.i").toFile();
        click("Choose Input FIle");
        answer(in);
        assertEquals(in.getPath(), text("tfIntdta"));
        assertEquals(tmp.resolve("case.r").toString(), text("tfRstplt"));
        assertEquals(tmp.resolve("case.o").toString(), text("tfOutdta"));

        click("Choose Input FIle");
        answer(null);
        assertEquals(in.getPath(), text("tfIntdta"));
        assertEquals(tmp.resolve("case.r").toString(), text("tfRstplt"));
        assertEquals(tmp.resolve("case.o").toString(), text("tfOutdta"));

        // A dotted directory name checks that only the file name's extension is replaced:
        // a.in/case.txt gives a.in/case.r, not a.r.
        Path dir = Files.createDirectory(tmp.resolve("a.in"));
        click("Choose Input FIle");
        answer(dir.resolve("case.txt").toFile());
        assertEquals(dir.resolve("case.r").toString(), text("tfRstplt"));
        assertEquals(dir.resolve("case.o").toString(), text("tfOutdta"));
    }

    @Test
    void chooseRestartReplacesNameAndCancelKeepsIt() throws Exception {
        File rst = tmp.resolve("other.r").toFile();
        click("Choose Restart File");
        answer(rst);
        assertEquals(rst.getPath(), text("tfRstplt"));
        click("Choose Restart File");
        answer(null);
        assertEquals(rst.getPath(), text("tfRstplt"));
    }

    @Test
    void runWithoutLicenceDeletesOutputAndTickedRestartThenRefuses() throws Exception {
        // On every run the output file is removed; the restart file is removed only while the
        // checkbox is ticked. Both happen before the licence message appears.
        Path out = Files.writeString(tmp.resolve("case.o"), "old");
        Path rst = Files.writeString(tmp.resolve("case.r"), "rst");
        type("tfOutdta", out);
        type("tfRstplt", rst);
        click("Run Relap");
        assertEquals("Need to activate license, please see README file", message());
        assertFalse(Files.exists(out));
        assertTrue(Files.exists(rst));

        SwingUtilities.invokeAndWait(() -> field(ui, "cbDelRstplt", JCheckBox.class).setSelected(true));
        click("Run Relap");
        assertEquals("Need to activate license, please see README file", message());
        assertFalse(Files.exists(rst));
    }

    @Test
    void createStripFileShowsCsvRowAndSetsFlag() throws Exception {
        try {
            type("tfIntdta", tmp.resolve("case.i"));
            click("Create Strip File");
            // An empty task queued behind the click returns only after the click handler has run,
            // because the event queue runs tasks in order.
            SwingUtilities.invokeAndWait(() -> {});
            assertTrue(field(ui, "stripFileNamePanel", Component.class).isVisible());
            assertEquals(tmp.resolve("case.csv").toString(), text("tfStpdta"));
            assertTrue(dalnonorUI.StripFileIsClicked);
            // A second input with another extension, case.txt, must give the same case.csv name.
            type("tfIntdta", tmp.resolve("case.txt"));
            click("Create Strip File");
            SwingUtilities.invokeAndWait(() -> {});
            assertEquals(tmp.resolve("case.csv").toString(), text("tfStpdta"));
        } finally {
            // The flag is static and shared by all tests, so it is reset even when an assertion
            // fails.
            dalnonorUI.StripFileIsClicked = false;
        }
    }

    @Test
    void saveCopyOfRestartReplacesChosenFile() throws Exception {
        // Bytes 0 and 255 check a byte-exact copy; copy.r already holds other text, so the copy
        // must overwrite it.
        Path rst = Files.write(tmp.resolve("case.r"), new byte[] {0, 1, 2, (byte) 255});
        Path copy = Files.writeString(tmp.resolve("copy.r"), "older copy");
        type("tfRstplt", rst);
        click("Save a copy of Restart File");
        answer(copy.toFile());
        assertArrayEquals(Files.readAllBytes(rst), Files.readAllBytes(copy));
    }

    @Test
    void saveCopyOfMissingRestartShowsErrorAndWritesNothing() throws Exception {
        // missing.r is never created; the error must name it, and no copy may appear.
        Path missing = tmp.resolve("missing.r");
        type("tfRstplt", missing);
        click("Save a copy of Restart File");
        answer(tmp.resolve("copy.r").toFile());
        assertTrue(message().contains(missing.toString()));
        assertFalse(Files.exists(tmp.resolve("copy.r")));
    }

    @Test
    void openInputAndOutputOpenTheFileOfTheirOwnField() throws Exception {
        Path in = Files.writeString(tmp.resolve("case.i"), "in");
        Path out = Files.writeString(tmp.resolve("case.o"), "out");
        type("tfIntdta", in);
        type("tfOutdta", out);
        click("Open Input FIle");
        // Waiting for the first log line before the next click fixes the order of the lines.
        assertEquals(List.of("opened " + in), opened(1));
        click("Open Output FIle");
        assertEquals(List.of("opened " + in, "opened " + out), opened(2));
    }

    @Test
    void inputManualOpensPdfOfWorkingDirectory() throws Exception {
        click("Input Manual");
        Path manual = Path.of(System.getProperty("user.dir"), "Reference Manuals", "ISS Input Manual.pdf");
        assertEquals(List.of("opened " + manual), opened(1));
    }

    @Test
    void licenceActivationOpensItsOwnProgram() throws Exception {
        String wd = System.getProperty("user.dir");
        click("Online License Activation");
        // Both programs are expected directly under user.dir, joined with a slash.
        assertEquals(List.of("opened " + wd + "/online_activation.exe"), opened(1));
        click("Offline License Activation");
        assertEquals(List.of("opened " + wd + "/online_activation.exe", "opened " + wd + "/offline_activation.exe"), opened(2));
    }

    @Test
    void licenceActivationWithoutProgramShowsDialog() throws Exception {
        String wd = System.getProperty("user.dir");
        // An empty temporary directory as user.dir leaves the program absent; the property is
        // restored in finally because it is global to the JVM.
        System.setProperty("user.dir", tmp.toString());
        try {
            click("Online License Activation");
            assertEquals("online activation file does not exist!", message());
        } finally {
            System.setProperty("user.dir", wd);
        }
    }

    /** Waits until the desktop has started the application n times, and returns the log's lines. */
    static List<String> opened(int n) throws Exception {
        // Up to 200 tries of 50 ms each, about ten seconds. Whatever lines exist are returned, so
        // too few launches show up as a failed equality rather than a hang.
        for (int i = 0; i < 200 && !(Files.exists(LOG) && Files.readAllLines(LOG).size() >= n); i++)
            Thread.sleep(50);
        return Files.exists(LOG) ? Files.readAllLines(LOG) : List.of();
    }

    /** Clicks the button or menu item with this text on the event thread, without waiting. */
    void click(String label) {
        AbstractButton b = first(ui.getRootPane(), AbstractButton.class, k -> label.equals(k.getText()));
        assertNotNull(b, label);
        // invokeLater, since invokeAndWait would block the test thread until a modal dialog opened
        // by the click closed, and only the test thread answers it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for the modal dialog holding a component of this type. */
    static <T> T await(Class<T> type) throws InterruptedException {
        // Scans every showing JDialog for a component of the type, about five seconds in all (200
        // tries of 25 ms each).
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    T t = first(w, type, k -> true);
                    if (t != null)
                        return t;
                }
            Thread.sleep(25);
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("no dialog with a " + type.getSimpleName());
    }

    /** The first component of this type that passes the test, searched in depth, menus included. */
    static <T> T first(Container c, Class<T> type, Predicate<T> test) {
        // A JMenu keeps its items in its popup rather than in getComponents, so getMenuComponents
        // lets click find menu items without opening any menu.
        Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component k : kids) {
            if (type.isInstance(k) && test.test(type.cast(k)))
                return type.cast(k);
            // Depth first, in component order, so when two components share a label the earlier
            // one is returned.
            T t = k instanceof Container ? first((Container) k, type, test) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /** Approves the file chooser with this file, or cancels it when file is null; then waits for the handler. */
    static void answer(File file) throws Exception {
        JFileChooser chooser = await(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                // Approving with a selected file makes the open or save call return APPROVE_OPTION
                // with that file; cancelSelection makes it return CANCEL_OPTION.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Queued after the dialog closes, this empty task returns once the rest of the handler has
        // run, so the following assertions see its results.
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** Reads the message dialog's text and closes it. */
    static String message() throws Exception {
        JOptionPane pane = await(JOptionPane.class);
        String text = String.valueOf(pane.getMessage());
        // Setting the value closes a showMessageDialog dialog, just as pressing OK would.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeAndWait(() -> {});
        return text;
    }

    /** Puts this path into the named field, as typing it would. */
    void type(String name, Path path) throws Exception {
        SwingUtilities.invokeAndWait(() -> field(ui, name, JTextField.class).setText(path.toString()));
    }

    /**
     * Reads from the test thread, after invokeAndWait calls have let the handlers finish.
     */
    String text(String name) {
        return field(ui, name, JTextField.class).getText();
    }

    static <T> T field(dalnonorUI window, String name, Class<T> type) {
        try {
            // Only fields declared in dalnonorUI itself are found. A wrong name fails as an
            // AssertionError, and a wrong type fails as a ClassCastException.
            java.lang.reflect.Field f = dalnonorUI.class.getDeclaredField(name);
            f.setAccessible(true);
            return type.cast(f.get(window));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
