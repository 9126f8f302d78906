/*
 * Settings screen with a sidebar of tabs and a content area, all laid out inside a centered panel.
 * Picking a tab first commits any typed text through saveFields, then rebuilds the widgets so init
 * adds only the chosen tab's controls; extractRenderState draws the panel and the matching tab's
 * text labels around them. Toggle buttons write CoordState straight away, save, and rebuild so
 * their labels show the new value. Closing commits the fields, clears the client's menu-open flag
 * and shows the parent screen.
 */
package com.torvirel.coordfaker.client;

import com.torvirel.coordfaker.CoordState;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CoordFakerScreen extends Screen {
    /**
     * Minimum gap kept between the panel and the window edge, and between content and the panel's
     * right edge.
     */
    private static final int MARGIN = 8;
    private static final int PANEL_MAX_WIDTH = 520;
    private static final int PANEL_MAX_HEIGHT = 260;
    /**
     * Width of the tab column; the content area starts 10 pixels to its right.
     */
    private static final int SIDEBAR_WIDTH = 100;

    /**
     * Each label is shown on its sidebar button and right-aligned in the panel header.
     */
    private enum Tab {
        GENERAL("General"),
        COORDINATES("Coordinates"),
        BIOME("Biome"),
        GUIDE("Guide");

        private final String label;

        Tab(String label) {
            this.label = label;
        }
    }

    /**
     * Screen shown again on close; null when opened by the F7 key.
     */
    private final Screen parent;
    /**
     * Kept in a field so it survives rebuildWidgets, which re-runs init for the selected tab.
     */
    private Tab tab = Tab.GENERAL;
    /**
     * These stay null until their tab is first built, which saveFields checks before reading them.
     */
    private EditBox xField;
    private EditBox yField;
    private EditBox zField;
    private EditBox biomeField;

    public CoordFakerScreen(Screen parent) {
        super(Component.literal("Coord Faker Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int left = panelLeft();
        int top = panelTop();
        // Tab buttons stack 21 pixels apart from top + 28, so four tabs sit at top + 28, 49, 70
        // and 91.
        int tabY = top + 28;

        for (Tab value : Tab.values()) {
            this.addRenderableWidget(
                    Button.builder(Component.literal(value.label), button -> {
                        // Commits typed values before the switch, because the rebuild replaces the
                        // text boxes with new ones.
                        this.saveFields();
                        this.tab = value;
                        this.rebuildWidgets();
                    }).bounds(left + 6, tabY, SIDEBAR_WIDTH - 12, 20).build()
            );
            tabY += 21;
        }

        int contentX = left + SIDEBAR_WIDTH + 10;
        int contentY = top + 38;
        // For a window 640 wide: panel width min(520, 624) = 520, left 60, right 580, contentX
        // 170, so contentWidth = 580 - 170 - 8 = 402.
        int contentWidth = this.panelRight() - contentX - MARGIN;

        switch (this.tab) {
            case GENERAL -> this.addGeneral(contentX, contentY, contentWidth);
            case COORDINATES -> this.addCoordinates(contentX, contentY, contentWidth);
            case BIOME -> this.addBiome(contentX, contentY, contentWidth);
            // The guide tab adds no widgets; its text comes from renderGuide.
            case GUIDE -> {
            }
        }

        // Centered horizontally within the panel and placed 28 pixels above its bottom edge.
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                        .bounds(left + (this.panelWidth() - 100) / 2, this.panelBottom() - 28, 100, 20)
                        .build()
        );
    }

    private void addGeneral(int x, int y, int width) {
        this.addRenderableWidget(
                Button.builder(Component.literal("Coordinate faker: " + onOff(CoordState.active)), button -> {
                    // Saving and rebuilding updates the stored value and this button's On/Off
                    // label together.
                    CoordState.active = !CoordState.active;
                    refreshBlockRotations();
                    this.saveAndRebuild();
                }).bounds(x, y, width, 20).build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Mode: " + CoordState.getModeName()), button -> {
                    // cycleMode already saves, so only the rebuild for the new label is needed.
                    CoordState.cycleMode();
                    refreshBlockRotations();
                    this.rebuildWidgets();
                }).bounds(x, y + 24, width, 20).build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Fake block rotations: " + onOff(CoordState.fakeBlockRotations)), button -> {
                    CoordState.fakeBlockRotations = !CoordState.fakeBlockRotations;
                    // Refreshes unconditionally, because turning the rotation flag either on or
                    // off changes what must be drawn.
                    BlockRenderRefresh.refresh();
                    this.saveAndRebuild();
                }).bounds(x, y + 48, width, 20).build()
        );
    }

    private void addCoordinates(int x, int y, int width) {
        // The first 90 pixels hold the labels drawn by renderCoordinateLabels.
        int fieldX = x + 90;
        int fieldWidth = width - 90;
        this.xField = coordinateField(fieldX, y, fieldWidth, "Fake X", CoordState.fakeX);
        this.yField = coordinateField(fieldX, y + 26, fieldWidth, "Fake Y", CoordState.fakeY);
        this.zField = coordinateField(fieldX, y + 52, fieldWidth, "Fake Z", CoordState.fakeZ);
        this.addRenderableWidget(this.xField);
        this.addRenderableWidget(this.yField);
        this.addRenderableWidget(this.zField);
    }

    private EditBox coordinateField(int x, int y, int width, String label, double value) {
        EditBox field = new EditBox(this.font, x, y, width, 20, Component.literal(label));
        // Shows the stored double as Java prints it, for example 100.0 appears as "100.0".
        field.setValue(String.valueOf(value));
        field.setMaxLength(32);
        return field;
    }

    private void addBiome(int x, int y, int width) {
        this.biomeField = new EditBox(this.font, x, y + 14, width, 20, Component.literal("Fake biome"));
        // A null biome shows as an empty box, so the hint text appears.
        this.biomeField.setValue(CoordState.fakeBiome == null ? "" : CoordState.fakeBiome);
        this.biomeField.setMaxLength(64);
        this.biomeField.setHint(Component.literal("Leave blank to show the real biome"));
        this.addRenderableWidget(this.biomeField);
    }

    private void saveAndRebuild() {
        CoordState.save();
        this.rebuildWidgets();
    }

    private void saveFields() {
        double oldX = CoordState.fakeX;
        double oldY = CoordState.fakeY;
        double oldZ = CoordState.fakeZ;
        // The coordinate boxes exist only after that tab has been built at least once.
        if (this.xField != null && this.yField != null && this.zField != null) {
            try {
                CoordState.fakeX = Double.parseDouble(this.xField.getValue());
                CoordState.fakeY = Double.parseDouble(this.yField.getValue());
                CoordState.fakeZ = Double.parseDouble(this.zField.getValue());
            } catch (NumberFormatException ignored) {
                // Values from the first invalid field onward stay unchanged.
            }
        }
        if (this.biomeField != null) {
            // Normalized before storing, for example " Desert " becomes "desert".
            CoordState.fakeBiome = this.biomeField.getValue().trim().toLowerCase();
        }
        // Rebuilds geometry only when rotations are faked and at least one coordinate actually
        // changed, avoiding needless refreshes on tab switches.
        if (CoordState.fakeBlockRotations && (oldX != CoordState.fakeX || oldY != CoordState.fakeY || oldZ != CoordState.fakeZ)) {
            BlockRenderRefresh.refresh();
        }
        // Saves on every call, even when nothing changed.
        CoordState.save();
    }

    private static void refreshBlockRotations() {
        if (CoordState.fakeBlockRotations) BlockRenderRefresh.refresh();
    }

    private static String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    private int panelWidth() {
        // Shrinks to fit small windows, for example a window 400 wide gives min(520, 384) = 384.
        return Math.min(PANEL_MAX_WIDTH, this.width - MARGIN * 2);
    }

    private int panelHeight() {
        return Math.min(PANEL_MAX_HEIGHT, this.height - MARGIN * 2);
    }

    private int panelLeft() {
        // Centers the panel; integer division drops any odd pixel.
        return (this.width - this.panelWidth()) / 2;
    }

    private int panelTop() {
        return (this.height - this.panelHeight()) / 2;
    }

    private int panelRight() {
        return this.panelLeft() + this.panelWidth();
    }

    private int panelBottom() {
        return this.panelTop() + this.panelHeight();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = this.panelLeft();
        int top = this.panelTop();
        int right = this.panelRight();
        int bottom = this.panelBottom();

        // Draws the panel background, a two-pixel strip along its top, and a one-pixel divider
        // right of the sidebar.
        graphics.fill(left, top, right, bottom, 0xEE101722);
        graphics.fill(left, top, right, top + 2, 0xFFFFD65A);
        graphics.fill(left + SIDEBAR_WIDTH, top + 26, left + SIDEBAR_WIDTH + 1, bottom - 6, 0xFF33404F);
        graphics.text(this.font, this.title, left + 10, top + 10, 0xFFFFD65A, true);

        String tabLabel = this.tab.label;
        // Right-aligned 10 pixels inside the panel edge using the label's measured width.
        graphics.text(this.font, tabLabel, right - this.font.width(tabLabel) - 10, top + 13, 0xFFE5E9EF, false);

        int contentX = left + SIDEBAR_WIDTH + 10;
        int contentY = top + 38;
        switch (this.tab) {
            case GENERAL -> this.renderGeneral(graphics, contentX, contentY);
            case COORDINATES -> this.renderCoordinateLabels(graphics, contentX, contentY);
            case BIOME -> this.renderBiomeHelp(graphics, contentX, contentY);
            case GUIDE -> this.renderGuide(graphics, contentX, contentY);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void renderGeneral(GuiGraphicsExtractor graphics, int x, int y) {
        // Starts at y + 76, just below the three 20-pixel buttons at y, y + 24 and y + 48.
        this.line(graphics, modeDescription(), x, y + 76, 0xFFE5E9EF);
        this.line(graphics, "Block rotations use the matching fake world positions.", x, y + 92, 0xFF9EACBB);
        this.line(graphics, "F6 cycles the mode while playing.", x, y + 108, 0xFF9EACBB);
    }

    private void renderCoordinateLabels(GuiGraphicsExtractor graphics, int x, int y) {
        // Each label sits 6 pixels below its 20-pixel field at y, y + 26 and y + 52, so it lines
        // up with the field's middle.
        this.line(graphics, "X offset", x, y + 6, 0xFFFFAAAA);
        this.line(graphics, "Y offset", x, y + 32, 0xFFAAFFAA);
        this.line(graphics, "Z offset", x, y + 58, 0xFFAAAAFF);
        this.line(graphics, "Changes are saved when leaving this tab.", x, y + 86, 0xFF9EACBB);
    }

    private void renderBiomeHelp(GuiGraphicsExtractor graphics, int x, int y) {
        this.line(graphics, "Fake biome", x, y, 0xFFFFD65A);
        // Placed below the biome field, which spans y + 14 to y + 34.
        this.line(graphics, "Examples: plains, desert, minecraft:badlands", x, y + 50, 0xFF9EACBB);
    }

    private void renderGuide(GuiGraphicsExtractor graphics, int x, int y) {
        this.line(graphics, "Shortcuts", x, y, 0xFFFFD65A);
        this.line(graphics, "[F6]: cycle coordinate mode", x, y + 16, 0xFFE5E9EF);
        this.line(graphics, "[F7]: open these settings", x, y + 32, 0xFFE5E9EF);
        this.line(graphics, "Relative subtracts your saved offsets.", x, y + 56, 0xFF9EACBB);
        this.line(graphics, "Absolute shows the values you enter.", x, y + 70, 0xFF9EACBB);
        this.line(graphics, "Zero hides all coordinates.", x, y + 84, 0xFF9EACBB);
        this.line(graphics, "Block rotations stay deterministic, not random.", x, y + 100, 0xFF9EACBB);
    }

    private static String modeDescription() {
        // Unlike getModeName, an out-of-range mode falls back to the Vanilla description instead
        // of "Unknown".
        return switch (CoordState.currentMode) {
            case 0 -> "Vanilla: show your real coordinates.";
            case 1 -> "Relative: real coordinates minus the saved offsets.";
            case 2 -> "Absolute: show the saved coordinate values.";
            case 3 -> "Zero: hide coordinates as 0, 0, 0.";
            default -> "Vanilla: show your real coordinates.";
        };
    }

    private void line(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        graphics.text(this.font, text, x, y, color, false);
    }

    @Override
    public void onClose() {
        // Commits pending edits first; clearing the flag then lets the menu key open the screen
        // again.
        this.saveFields();
        CoordfakerClient.closeMenu();
        if (this.minecraft != null) {
            ClientScreenCompat.show(this.minecraft, this.parent);
        }
    }
}
