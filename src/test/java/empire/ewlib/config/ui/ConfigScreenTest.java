package empire.ewlib.config.ui;

import static org.junit.jupiter.api.Assertions.*;

import empire.ewlib.config.ConfigWrapper;
import empire.ewlib.config.Option;
import empire.ewlib.config.annotation.Config;
import empire.ewlib.config.annotation.ExcludeFromScreen;
import empire.ewlib.config.annotation.RangeConstraint;
import empire.ewlib.config.annotation.RestartRequired;
import empire.ewlib.config.annotation.SectionHeader;
import empire.ewlib.config.ui.widget.ConfigTextBox;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * Drives the config screen as the host does: opened from the mod list, then clicks, keys and frames.
 */
class ConfigScreenTest {
    /**
     * Shown as Low, Medium and High; a left click on the Mode row steps forward through these and
     * a right click steps back, wrapping at either end.
     */
    public enum Level { LOW, MEDIUM, HIGH }

    @Config(name = "screentest", wrapperName = "Screen test")
    public static class Model {
        @SectionHeader("general")
        public boolean flag = true;
        public Level mode = Level.LOW;
        public String name = "steve";
        /**
         * The only restart-required option, so it alone decides whether Done or Escape opens the
         * restart prompt.
         */
        @RestartRequired
        public int count = 3;
        /**
         * The 0 to 10 range with one decimal makes this row a slider that rounds to tenths, and
         * typed values outside the range are refused.
         */
        @RangeConstraint(min = 0, max = 10, decimalPlaces = 1)
        public double volume = 5.0;
        public ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("test", "icon");
        @SectionHeader("advanced")
        public long threads = 2;
        /**
         * Neither this field nor tags is drawn; the scroll test checks that both are absent.
         */
        @ExcludeFromScreen
        public int hidden = 7;
        public List<String> tags = new ArrayList<>(List.of("x"));
    }

    static class Wrapper extends ConfigWrapper<Model> {
        Wrapper() {
            super(Model.class);
        }

        Model model() {
            return instance;
        }
    }

    /**
     * Built once and shared by every test, which is why setup resets each option to its default.
     */
    static final Wrapper CONFIG = new Wrapper();
    static final Minecraft CLIENT = Minecraft.getInstance();

    @TempDir
    Path dir;
    /**
     * A bare screen standing for the mod list; Escape, Done and Ignore must return to this exact
     * object.
     */
    Screen modList = new Screen(Component.literal("Mods")) {};

    @BeforeEach
    void openFromTheModList() {
        CLIENT.setScreen(null);
        // Gives each test an empty config folder, so no test reads a file that another test wrote.
        FMLPaths.CONFIGDIR.set(dir);
        // The raw Option cast lets set take the default value of any option type.
        CONFIG.forEachOption(option -> ((Option) option).set(option.defaultValue()));
        ModContainer container = ModList.get().add("screentest");
        ConfigScreen.registerProvider("screentest", parent -> ConfigScreen.create(CONFIG, parent));
        CLIENT.setScreen(modList);
        // The mod list must already be open and is passed as the parent, so closing the config
        // screen returns to it.
        CLIENT.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, modList));
    }

    /**
     * A new GuiGraphics per call records only this frame; the mouse position decides hover and
     * tooltips.
     */
    static GuiGraphics frame(int mouseX, int mouseY) {
        var graphics = new GuiGraphics();
        CLIENT.screen.renderWithTooltip(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    static List<String> lines() {
        return frame(0, 0).lines();
    }

    static List<String> texts(int mouseX, int mouseY) {
        return frame(mouseX, mouseY).strings().stream().map(DrawnString::text).toList();
    }

    static DrawnString find(String text) {
        return frame(0, 0).strings().stream().filter(s -> s.text().equals(text)).findFirst()
            .orElseThrow(() -> new AssertionError("'" + text + "' is not drawn in " + lines()));
    }

    /** The string drawn on the same row as the option's name. */
    static DrawnString onRow(String row, String text) {
        // Rows are matched on the exact y of the name string, so a value drawn even one pixel
        // higher or lower is not found.
        int y = find(row).y();
        return frame(0, 0).strings().stream().filter(s -> s.y() == y && s.text().equals(text)).findFirst()
            .orElseThrow(() -> new AssertionError("'" + text + "' is not on row " + row + " in " + lines()));
    }

    static void click(double x, double y, int button) {
        // A release follows every click so that no press or drag stays open for the next action.
        CLIENT.screen.mouseClicked(x, y, button);
        CLIENT.screen.mouseReleased(x, y, button);
    }

    static void click(DrawnString drawn) {
        click(drawn.x() + 1, drawn.y() + 1, 0);
    }

    /** Clicks at the end of a text box's text and types over it. */
    static void retype(DrawnString box, String text) {
        // The click lands 110 pixels right of where the text starts, and with 6-pixel characters
        // that puts the cursor after at most 18 of them, so one Backspace per character empties
        // any value of up to 18 characters.
        click(box.x() + 110, box.y() + 1, 0);
        for (int i = 0; i < box.text().length(); i++)
            CLIENT.screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        text.chars().forEach(c -> CLIENT.screen.charTyped((char) c, 0));
    }

    static void press(int key) {
        CLIENT.screen.keyPressed(key, 0, 0);
    }

    /** Lets the scroll and sidebar animations finish before the next frame. */
    static void settle() throws InterruptedException {
        // The animations run on wall-clock time, so the test sleeps instead of drawing frames.
        Thread.sleep(400);
    }

    @Test
    void theModListOpensTheScreenOverItsParent() {
        assertInstanceOf(ConfigScreen.class, CLIENT.screen);
        ConfigScreen.registerProvider("not_loaded", parent -> null);
        assertTrue(ModList.get().getModContainerById("not_loaded").isEmpty());
        press(GLFW.GLFW_KEY_ESCAPE);
        assertSame(modList, CLIENT.screen);
    }

    @Test
    void showsARowPerOptionUnderItsSection() throws Exception {
        List<String> lines = lines();
        assertEquals("Screen Test", lines.get(0));
        // Each row reads name, value and reset arrow, joined by the two spaces that lines() puts
        // between strings at one height; the lone < is the sidebar toggle, drawn at its own
        // height.
        assertEquals(List.of("General", "Flag  [✔] Enabled  ⇄", "Mode  Low  ⇄", "<", "Name  steve  ⇄", "Count  3  ⇄", "Volume  ✎  5.0  ⇄"),
            lines.subList(1, 8));
        assertEquals(ConfigTextBox.VALID_COLOR, onRow("Name", "steve").color());
        assertTrue(lines.contains("Search...  Reload  Done"), lines.toString());

        CLIENT.screen.mouseScrolled(200, 100, 0, -20);
        settle();
        assertEquals(List.of("<", "Icon  test:icon  ⇄", "Advanced", "Threads  2  ⇄"), lines().subList(3, 7));
        assertFalse(String.join("\n", lines()).contains("Hidden"));
        assertFalse(String.join("\n", lines()).contains("tags"));
    }

    @Test
    void clicksToggleCycleAndReset() {
        DrawnString reset = onRow("Flag", "⇄");
        click(reset);
        assertTrue(lines().contains("Flag  [✔] Enabled  ⇄"), "reset is inactive at the default");
        click(find("[✔] Enabled"));
        assertTrue(lines().contains("Flag  [❌] Disabled  ⇄"));
        click(reset);
        assertTrue(lines().contains("Flag  [✔] Enabled  ⇄"));

        DrawnString mode = find("Low");
        click(mode);
        assertTrue(lines().contains("Mode  Medium  ⇄"));
        // Two right clicks (button 1): Medium steps back to Low, then wraps to High.
        click(mode.x() + 1, mode.y() + 1, 1);
        click(mode.x() + 1, mode.y() + 1, 1);
        assertTrue(lines().contains("Mode  High  ⇄"), "right click steps back and wraps");
        // Holds Shift only for this one left click, so it steps back from High to Medium.
        Screen.holdKeys(false, true);
        click(mode.x() + 1, mode.y() + 1, 0);
        Screen.holdKeys(false, false);
        assertTrue(lines().contains("Mode  Medium  ⇄"), "shift-click steps back");

        click(find("Done"));
        assertEquals(Level.MEDIUM, CONFIG.model().mode);
        assertTrue(CONFIG.model().flag);
    }

    @Test
    void typedTextAppliesOnlyWhenValid() throws Exception {
        retype(onRow("Name", "steve"), "alex");
        assertEquals(ConfigTextBox.VALID_COLOR, onRow("Name", "alex").color());
        // 3x does not parse as the int count, so the box takes the invalid colour and the value is
        // not applied.
        retype(onRow("Count", "3"), "3x");
        assertEquals(ConfigTextBox.INVALID_COLOR, onRow("Count", "3x").color());

        click(find("Done"));

        // The invalid count never changed the value, so Done goes straight back to the parent
        // without the restart prompt.
        assertSame(modList, CLIENT.screen, "an invalid restart-required row asks for no restart");
        assertEquals("alex", CONFIG.model().name);
        assertEquals(3, CONFIG.model().count);
        assertTrue(Files.readString(CONFIG.fileLocation()).contains("\"name\": \"alex\""));
    }

    @Test
    void theSliderStepsClampsAndSwitchesToText() {
        DrawnString value = onRow("Volume", "5.0");
        int center = value.x() + value.text().length() * 3;
        click(center + 10, value.y(), 0);
        assertTrue(lines().contains("Volume  ✎  5.9  ⇄"), "one decimal place");
        CLIENT.screen.mouseClicked(center, value.y(), 0);
        // A drag 200 pixels to the right clamps the slider at 1.0, which is 10.0.
        CLIENT.screen.mouseDragged(center + 200, value.y(), 0, 200, 0);
        CLIENT.screen.mouseReleased(center + 200, value.y(), 0);
        assertTrue(lines().contains("Volume  ✎  10.0  ⇄"));

        click(find("✎"));
        retype(onRow("Volume", "10.0"), "12");
        assertEquals(ConfigTextBox.INVALID_COLOR, onRow("Volume", "12").color(), "outside the range");
        retype(onRow("Volume", "12"), "2.25");
        assertEquals(ConfigTextBox.VALID_COLOR, onRow("Volume", "2.25").color());
        // Back on the slider the typed 2.25 shows as 2.3, and the rounded 2.3 is what Escape
        // saves.
        click(find("✎"));
        assertTrue(lines().contains("Volume  ✎  2.3  ⇄"));

        press(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(2.3, CONFIG.model().volume);
    }

    @Test
    void searchFindsEveryWordAndStepsThroughMatches() throws Exception {
        // F is pressed with the key that holdKeys(true, false) holds, which opens the search box;
        // the keys are let go before typing so that the letters type plainly.
        Screen.holdKeys(true, false);
        press(GLFW.GLFW_KEY_F);
        Screen.holdKeys(false, false);
        "threads 2".chars().forEach(c -> CLIENT.screen.charTyped((char) c, 0));
        press(GLFW.GLFW_KEY_ENTER);
        settle();
        assertTrue(texts(0, 0).contains("1 of 1"));
        assertTrue(lines().contains("Threads  2  ⇄"), "scrolled into view");

        retype(find("threads 2"), "zzz");
        press(GLFW.GLFW_KEY_ENTER);
        assertTrue(texts(0, 0).contains("No matches"));

        retype(find("zzz"), "e");
        press(GLFW.GLFW_KEY_ENTER);
        press(GLFW.GLFW_KEY_ENTER);
        // The one letter matches several rows, and two Enters step to the second of the eight
        // matches.
        assertTrue(texts(0, 0).contains("2 of 8"), texts(0, 0).toString());

        retype(find("e"), "name");
        CLIENT.screen.mouseScrolled(200, 100, 0, -20);
        settle();
        lines();
        press(GLFW.GLFW_KEY_ENTER);
        settle();
        int top = find("Name").y();
        CLIENT.screen.mouseScrolled(200, 100, 0, -20);
        settle();
        lines();
        CLIENT.screen.mouseScrolled(200, 100, 0, 1);
        // A one-notch scroll starts the list gliding, and Enter comes before settle, so the jump
        // starts mid-animation and must still end at the y recorded at rest.
        press(GLFW.GLFW_KEY_ENTER);
        settle();
        assertEquals(top, find("Name").y(), "a match found while the list still glides lands where it does at rest");
    }

    @Test
    void theSidebarOpensAndScrollsToASection() throws Exception {
        click(find("<"));
        settle();
        assertTrue(lines().contains("Sections"));
        click(find("Advanced"));
        settle();
        assertTrue(lines().contains("Threads  2  ⇄"), lines().toString());

        click(find(">"));
        settle();
        assertFalse(lines().contains("Sections"));
    }

    @Test
    void theWheelAndTheScrollbarScroll() throws Exception {
        int flagY = find("Flag").y();
        CLIENT.screen.mouseScrolled(200, 100, 0, -1);
        settle();
        // One wheel notch moves each row up 15 pixels.
        assertEquals(flagY - 15, find("Flag").y());

        int scrollbarX = find("<").x() - 5;
        CLIENT.screen.mouseClicked(scrollbarX, 40, 0);
        // The drag starts on the scrollbar, 5 pixels left of the toggle, and ends at y 300, below
        // the 240-pixel screen, so the list scrolls to its end.
        CLIENT.screen.mouseDragged(scrollbarX, 300, 0, 0, 260);
        CLIENT.screen.mouseReleased(scrollbarX, 300, 0);
        assertTrue(lines().contains("Threads  2  ⇄"), lines().toString());
    }

    @Test
    void hoveringARowShowsItsTooltip() {
        DrawnString count = find("Count");
        List<String> shown = texts(count.x(), count.y());
        assertTrue(shown.containsAll(List.of("How many", "at once", "⏻ Applies after a restart")), shown.toString());
        DrawnString flag = find("Flag");
        assertFalse(texts(flag.x(), flag.y()).stream().anyMatch(text -> text.contains("restart")));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        Files.writeString(CONFIG.fileLocation(), "{name: 'bob'}");
        click(find("Reload"));
        assertTrue(lines().contains("Name  bob  ⇄"));
        // Reload also saves, writing back each key that was missing from the file.
        assertTrue(Files.readString(CONFIG.fileLocation()).contains("\"count\": 3"), "missing keys are written back");
    }

    @Test
    void aChangedRestartOptionAsksForARestart() {
        retype(onRow("Count", "3"), "5");
        click(find("Done"));
        assertInstanceOf(RestartRequiredScreen.class, CLIENT.screen);
        assertTrue(lines().contains("The game must restart for some changes to apply"));
        click(find("Ignore"));
        assertSame(modList, CLIENT.screen);
        assertEquals(5, CONFIG.model().count);

        // Reopening resets count to its default of 3, so the row is again found by that value;
        // Escape with a changed restart option also shows the prompt.
        openFromTheModList();
        retype(onRow("Count", "3"), "6");
        press(GLFW.GLFW_KEY_ESCAPE);
        click(find("Exit Game"));
        assertFalse(CLIENT.isRunning());
    }
}
