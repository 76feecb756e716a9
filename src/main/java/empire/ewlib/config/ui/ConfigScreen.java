package empire.ewlib.config.ui;

import empire.ewlib.EWLib;
import empire.ewlib.config.ConfigTypes;
import empire.ewlib.config.ConfigWrapper;
import empire.ewlib.config.Option;
import empire.ewlib.config.annotation.ExcludeFromScreen;
import empire.ewlib.config.annotation.RestartRequired;
import empire.ewlib.config.annotation.SectionHeader;
import empire.ewlib.config.ui.widget.ConfigTextBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The config screen shown for a mod config.
 * <p>
 * Features a panel which spans the full width and takes the height between the title at the
 * {@linkplain #TITLE_HEIGHT top} and the bottom bar of {@linkplain #BOTTOM_BAR_HEIGHT bottom}.
 * The panel contains all of the option rows and an optional section sidebar.
 * Below the panel is the {@linkplain #searchField search bar}, {@linkplain #reload() reload button}, and {@linkplain #onClose() done button}.
 * <p>
 * The rows are created by {@linkplain OptionComponentFactory factories}, which are either default or extra factories,
 * the {@linkplain #factoryForOption(Option) factory is selected for the option} based on the predicate for the factory.
 *
 * @see ConfigScreenProviders
 */
public class ConfigScreen extends Screen {

	public static final ResourceLocation SEARCH_ICON = ResourceLocation.fromNamespaceAndPath("ewlib", "textures/gui/config_search.png");

	protected static final int TITLE_HEIGHT = 29;
	protected static final int BOTTOM_BAR_HEIGHT = 30;
	protected static final int SIDE_PADDING = 50;
	protected static final int SCROLLBAR_WIDTH = 3;
	protected static final int SCROLL_STEP = 15; // How much to scroll at a time
	protected static final int SIDEBAR_TOGGLE_WIDTH = 10;
	protected static final long SIDEBAR_ANIMATION_MILLIS = 350;
	protected static final long HIGHLIGHT_MILLIS = 1250;

	private static final Map<Predicate<Option<?>>, OptionComponentFactory<?>> DEFAULT_FACTORIES = new LinkedHashMap<>();

	static {
		// Order matters: the map keeps insertion order and the first matching predicate wins.
		DEFAULT_FACTORIES.put(option -> ConfigTypes.isNumberType(option.clazz()), OptionComponentFactory.NUMBER);
		DEFAULT_FACTORIES.put(option -> option.clazz() == String.class, OptionComponentFactory.STRING);
		DEFAULT_FACTORIES.put(option -> option.clazz() == Boolean.class || option.clazz() == Boolean.TYPE, OptionComponentFactory.BOOLEAN);
		DEFAULT_FACTORIES.put(option -> option.clazz() == ResourceLocation.class, OptionComponentFactory.IDENTIFIER);
		DEFAULT_FACTORIES.put(option -> option.clazz().isEnum(), OptionComponentFactory.ENUM);
	}

	/**
	 * Create the config screen for the given config and supplied parent screen
	 *
	 * @param config config
	 * @param parent parent screen
	 * @return the screen
	 */
	public static ConfigScreen create(ConfigWrapper<?> config, @Nullable Screen parent) {
		return new ConfigScreen(config, parent);
	}

	/**
	 * Register a screen provider for the given mod id.
	 * Equivalent to {@code ConfigScreenProviders.register(modid, provider)}
	 *
	 * @param modid    ID associated with the screen provider
	 * @param provider provider for screen
	 * @param <S>      type of screen
	 */
	public static <S extends Screen> void registerProvider(String modid, Function<Screen, S> provider) {
		ConfigScreenProviders.register(modid, provider);
	}

	protected final Map<Predicate<Option<?>>, OptionComponentFactory<?>> extraFactories = new LinkedHashMap<>();
	@Nullable
	protected final Screen parent;
	protected final ConfigWrapper<?> config;

	@Nullable
	protected List<ConfigEntry> entries = null;
	protected final Map<Option<?>, OptionComponent> optionComponents = new LinkedHashMap<>();
	protected final List<SectionHeaderEntry> sections = new ArrayList<>();

	// Layout values
	protected int panelTop;
	protected int panelBottom;
	protected int containerRight;
	protected int viewportLeft;
	protected int viewportTop;
	protected int viewportRight;
	protected int viewportBottom;
	protected int contentHeight;

	// Scrolling values
	protected double scrollOffset = 0; // Target scroll offset
	protected double currentScroll = 0; // Interpolated current scroll
	protected long lastScrollbarInteractTime = 0;
	protected boolean draggingScrollbar = false;
	protected long lastFrameTime = System.nanoTime();

	// Section sidebar values
	protected boolean sidebarOpen = false;
	protected long sidebarToggleTime = 0;

	// Search stuff
	@Nullable
	protected EditBox searchField;
	protected String searchText = "";
	protected Component matchIndicator = Component.empty();
	@Nullable
	protected SearchMatches currentMatches = null;
	protected int currentMatchIndex = 0;
	@Nullable
	protected ConfigEntry highlightedEntry = null;
	protected long highlightStartTime = 0;

	public ConfigScreen(ConfigWrapper<?> config, @Nullable Screen parent) {
		super(Component.translatable("text.config." + config.name() + ".title"));
		this.parent = parent;
		this.config = config;
	}

	@Override
	protected void init() {
		// Entries survive rebuildWidgets (for example on resize), so values typed into rows are
		// kept. Only a reload or the first init builds them again from the config.
		if (entries == null) { // First time initialization of rows, which may already be created in reloading
			buildEntries();
		}
		// Add all its configuration entries
		for (final OptionComponent component : optionComponents.values()) {
			for (AbstractWidget widget : component.widgets()) {
				addWidget(widget);
			}
		}

		// Add done/reload buttons
		int buttonWidth = Math.max((int) ((width - (SIDE_PADDING * 2)) * 0.10f), 20 * 2);
		int buttonY = height - BOTTOM_BAR_HEIGHT + 5;
		final Button doneButton = addRenderableWidget(Button.builder(Component.translatable("text.ewlib.config.button.done"), button -> onClose())
				.bounds(width - SIDE_PADDING - buttonWidth, buttonY, buttonWidth, 20)
				.build());
		addRenderableWidget(Button.builder(Component.translatable("text.ewlib.config.button.reload"), button -> reload())
				.bounds(doneButton.getX() - 5 - buttonWidth, buttonY, buttonWidth, 20)
				.build()
		);

		// Add search field
		int searchWidth = Mth.clamp((width - SIDE_PADDING * 2) / 4, 20 * 3, 200);
		// Placed after the 16 px icon and a 7 px gap, and vertically centred in the bottom bar for
		// a 9 px tall field.
		searchField = addRenderableWidget(new EditBox(font, SIDE_PADDING + 16 + 7, (height - BOTTOM_BAR_HEIGHT / 2) - 4, searchWidth, 9, Component.translatable("text.ewlib.config.search")));
		searchField.setBordered(false);
		searchField.setMaxLength(128);
		searchField.setValue(searchText);
		// The suggestion acts as placeholder text while the field is empty.
		searchField.setSuggestion(searchText.isEmpty() ? I18n.get("text.ewlib.config.search") : "");
		searchField.setResponder(s -> {
			searchField.setSuggestion(s.isEmpty() ? I18n.get("text.ewlib.config.search") : "");
			// The colour and indicator reset only when the text actually changes, so a result
			// stays shown until the query is edited.
			if(!s.equals(searchText)) { // reset state
				searchField.setTextColor(0xE0E0E0);
				matchIndicator = Component.empty();
			}
			searchText = s;
		});

		// Layout widgets
		layoutEntries();
	}

	/**
	 * Build entries for each option in the config, also adds all created sections if applicable.
	 */
	protected void buildEntries() {
		entries = new ArrayList<>();
		optionComponents.clear();
		sections.clear();
		config.forEachOption(option -> {
			// Skip on annotation
			if (option.backingField().hasAnnotation(ExcludeFromScreen.class)) return;

			OptionComponentFactory<?> factory = factoryForOption(option);
			// An option without a factory is skipped and keeps its stored value.
			if (factory == null) {
				EWLib.LOGGER.debug("No config screen row for option {}", option);
				return;
			}

			// Add section header if present
			if (option.backingField().hasAnnotation(SectionHeader.class)) {
				SectionHeaderEntry header = new SectionHeaderEntry(Component.translatable("text.config." + config.name() + ".section." + option.backingField().field().getAnnotation(SectionHeader.class).value()));
				sections.add(header);
				entries.add(header);
			}

			OptionComponent component = ((OptionComponentFactory) factory).make(option);
			optionComponents.put(option, component);
			entries.add(component);
		});
	}

	/**
	 * Find the factory for this option.
	 * Uses extra factories first, if the predicate matches then the corresponding factory is returned
	 * Otherwise it tries to use a default factory, whose predicates are {@link #DEFAULT_FACTORIES}.
	 *
	 * @param option option to find factory for
	 * @return factory for the option, or null if no factory was found
	 */
	@Nullable
	protected OptionComponentFactory<?> factoryForOption(Option<?> option) {
		// Extra factories are tried first, so they override the defaults for any option they
		// match.
		for (Map.Entry<Predicate<Option<?>>, OptionComponentFactory<?>> entry : extraFactories.entrySet()) {
			if (entry.getKey().test(option)) {
				return entry.getValue();
			}
		}
		for (Map.Entry<Predicate<Option<?>>, OptionComponentFactory<?>> entry : DEFAULT_FACTORIES.entrySet()) {
			if (entry.getKey().test(option)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Reload this screen, loading values from the config and re-initializing rows from the value.
	 */
	protected void reload() {
		config.load();
		// Clearing entries makes init rebuild every row from the freshly loaded values. The search
		// state is dropped because it refers to the old entry objects.
		entries = null;
		currentMatches = null; // Reset search value tracking
		highlightedEntry = null;
		rebuildWidgets();
	}

	/**
	 * The width that the sidebar should be, calculated from the current width of section header text
	 * And animated interpolation of being {@linkplain #sidebarOpen open} or closed
	 *
	 * @return sidebar width
	 */
	protected int sidebarWidth() {
		if (sections.isEmpty()) {
			return 0;
		}

		int contentWidth = font.width(Component.translatable("text.ewlib.config.sections"));
		for (SectionHeaderEntry section : sections) {
			contentWidth = Math.max(contentWidth, font.width(section.title()));
		}

		// Calculate animated progress
		float progress = Mth.clamp((System.currentTimeMillis() - sidebarToggleTime) / (float) SIDEBAR_ANIMATION_MILLIS, 0, 1);
		float openness = ConfigRendering.easeCubic(sidebarOpen ? progress : 1.0F - progress);
		// The width is the widest label plus 4 px of padding on each side, scaled by eased
		// openness, so it is 0 when fully closed.
		return Math.round((contentWidth + 4 * 2) * openness);
	}

	/**
	 * Layout list entries, calculating the panel and viewport bounds and setting positions of the entries
	 * Call within {@link #init()}.
	 */
	protected void layoutEntries() {
		if (entries == null) {
			return;
		}

		panelTop = TITLE_HEIGHT + 1;
		panelBottom = height - BOTTOM_BAR_HEIGHT - 1;

		// Re-laid out every frame, so the rows narrow smoothly while the sidebar animates.
		containerRight = width - SIDE_PADDING - sidebarWidth();

		// Calculate viewport and total content height of all of the entries
		viewportLeft = SIDE_PADDING + 1; // In the container, inset by a pixel for outline
		viewportTop = panelTop + 1;
		// The toggle strip is reserved only when there are sections to toggle.
		viewportRight = containerRight - 1 - (sections.isEmpty() ? 0 : SIDEBAR_TOGGLE_WIDTH);
		viewportBottom = panelBottom - 1;
		contentHeight = 0;
		for (ConfigEntry entry : entries) {
			contentHeight += entry.height();
		}

		// Calculate scroll value
		scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll());
		currentScroll = Mth.clamp(currentScroll, 0, maxScroll());

		// Rows are placed at their content position minus the rounded animated scroll.
		int y = viewportTop - (int) Math.round(currentScroll);
		int entryWidth = viewportRight - viewportLeft - SCROLLBAR_WIDTH;
		for (ConfigEntry entry : entries) {
			entry.layout(viewportLeft, y, entryWidth);
			y += entry.height();
		}

		updateWidgetVisibility(true);
	}

	/**
	 * Sets the visibility of all option widgets based on the supplied parameter and if the value is inside the viewport.
	 *
	 * @param interactive value widgets should be interactive
	 */
	protected void updateWidgetVisibility(boolean interactive) {
		for (OptionComponent component : optionComponents.values()) {
			for (AbstractWidget widget : component.widgets()) {
				// A widget counts as visible if any part of it overlaps the viewport. Hidden
				// widgets receive no clicks.
				widget.visible = interactive && component.isWidgetShown(widget) && widget.getBottom() > viewportTop && widget.getY() < viewportBottom;
			}
		}
	}

	/**
	 * @return max value of scrolling
	 */
	protected int maxScroll() {
		// This is zero when all content fits, which disables the scrollbar.
		return Math.max(0, contentHeight - (viewportBottom - viewportTop));
	}

	/**
	 * Scroll {@linkplain #scrollOffset the scroll offset} by {@code amount}, but stay {@linkplain Mth#clamp(double, double, double) clamped} to {@linkplain #maxScroll() max}.
	 *
	 * @param amount amount to scroll
	 */
	protected void scrollBy(double amount) {
		scrollOffset = Mth.clamp(scrollOffset + amount, 0, maxScroll());
		// Sets the fade deadline 1250 ms ahead. The scrollbar fades over the last 750 ms of that
		// window, so it stays fully shown for 500 ms and then fades out.
		lastScrollbarInteractTime = System.currentTimeMillis() + 1250;
	}

	/**
	 * Scroll to the top of the supplied entry
	 *
	 * @param entry entry to scroll to
	 */
	protected void scrollTo(ConfigEntry entry) {
		// Entry y is a screen position laid out at the animated scroll, so its distance from the
		// viewport top is counted from there, not from the target that scrollBy moves.
		scrollBy(entry.y() - viewportTop + Math.round(currentScroll) - scrollOffset);
	}

	/**
	 * @return if the coords given are inside the {@linkplain #viewportLeft viewport}
	 */
	protected boolean isInViewport(double x, double y) {
		return x >= viewportLeft && x < viewportRight && y >= viewportTop && y < viewportBottom;
	}

	/**
	 * @return if the coords given are inside the scrollbar, which is at the right edge of the viewport
	 */
	protected boolean isInScrollbar(double x, double y) {
		// The scrollbar is the rightmost SCROLLBAR_WIDTH pixels inside the viewport, and exists
		// only when content overflows.
		return maxScroll() > 0 && isInViewport(x, y) && x >= viewportRight - SCROLLBAR_WIDTH;
	}

	/**
	 * @return if the point is inside the bounding box of the sidebar toggle button
	 */
	protected boolean isOnSidebarToggle(double x, double y) {
		return !sections.isEmpty() && x >= containerRight - SIDEBAR_TOGGLE_WIDTH && x < containerRight && y >= panelTop && y < panelBottom;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		// Animate scrolling
		long currentTime = System.nanoTime();
		// Frame time is measured in 50 ms game ticks (50,000,000 ns). At 60 fps a frame is about
		// 0.33 ticks, so each frame closes about 17% of the remaining scroll distance.
		float frameTime = (currentTime - lastFrameTime) / 50000000.0f;
		lastFrameTime = currentTime;
		// The factor is capped at 1 so a long pause between frames lands on the target instead of
		// overshooting it.
		currentScroll += (scrollOffset - currentScroll) * Math.min(frameTime * 0.5f, 1.0f);
		// Snaps once within half a pixel, so the exponential approach ends instead of running
		// forever.
		if (Math.abs(scrollOffset - currentScroll) < 0.5) {
			currentScroll = scrollOffset; // Cap to no infinite animation
		}

		layoutEntries();
		super.render(graphics, mouseX, mouseY, delta);
		extractOptionTooltip(graphics, mouseX, mouseY);
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		super.renderBackground(graphics, mouseX, mouseY, delta);
		graphics.drawCenteredString(font, title, width / 2, 10, -1);

		// Render outline and background to signal the main panel
		graphics.hLine(0, width - 1, panelTop - 1, (255 / 5) << 24 | 0xFFFFFF);
		graphics.hLine(0, width - 1, panelBottom, (255 / 5) << 24 | 0xFFFFFF);
		graphics.fill(0, panelTop, width, panelBottom, 0x77000000);
		graphics.renderOutline(0, panelTop, width, panelBottom - panelTop, 0x99121212);

		extractEntries(graphics, mouseX, mouseY, delta);
		extractScrollbar(graphics, mouseX, mouseY);
		extractSidebar(graphics, mouseX, mouseY);
		extractSearchBar(graphics);
	}

	/**
	 * Extracts all of the entries of this screen, into {@code graphics}
	 *
	 * @param graphics graphics extractor
	 * @param mouseX   mouse x
	 * @param mouseY   mouse y
	 * @param delta    ticks since last frame
	 */
	protected void extractEntries(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		if (entries == null) {
			return;
		}

		// Render rows with search highlight inside enable scissors
		int entryMouseX = isInViewport(mouseX, mouseY) ? mouseX : -1;
		int entryMouseY = isInViewport(mouseX, mouseY) ? mouseY : -1;
		graphics.enableScissor(viewportLeft, viewportTop, viewportRight, viewportBottom);
		for (final ConfigEntry entry : entries) {
			// Only rows at least touching the viewport are drawn.
			if (entry.y() + entry.height() >= viewportTop && entry.y() <= viewportBottom) {
				entry.extract(graphics, entryMouseX, entryMouseY, delta);
			}
		}

		if (highlightedEntry != null) {
			extractSearchHighlight(graphics, highlightedEntry);
		}
		graphics.disableScissor();
	}

	/**
	 * Extract the search highlight over the highlighted {@link #highlightedEntry row} swooping across the row from the left to the right over {@link #HIGHLIGHT_MILLIS} milliseconds.
	 *
	 * @param graphics         graphics extractor
	 * @param entry entry to highlight
	 */
	protected void extractSearchHighlight(GuiGraphics graphics, ConfigEntry entry) {
		float progress = (System.currentTimeMillis() - highlightStartTime) / (float) HIGHLIGHT_MILLIS;
		// The highlight clears itself once its 1250 ms have passed.
		if (progress > 1) {
			highlightedEntry = null;
			return;
		}
		// Sine over progress makes the colour fade in and back out across the sweep.
		int color = ConfigRendering.lerpArgb((float) Math.sin(progress * Math.PI), 0x8D9BE0, 0x4C8D9BE0);
		int width = (int) (entry.width() * 0.3f);
		// The band is 30% of the row width. Its centre travels from one band-width left of the row
		// to one band-width past its right edge, so it starts and ends fully outside. Example: a
		// 300 px row gives a 90 px band moving from x - 90 to x + 390.
		int x = (int) ((entry.x() - width) + ConfigRendering.easeCubic(progress) * (entry.width() + width * 2));
		// Two gradients, transparent to colour then colour to transparent, form a soft band around
		// x.
		ConfigRendering.horizontalGradient(graphics, x - width, entry.y(), x, entry.y() + entry.height(), color & 0xFFFFFF, color);
		ConfigRendering.horizontalGradient(graphics, x, entry.y(), x + width, entry.y() + entry.height(), color, color & 0xFFFFFF);
	}

	/**
	 * Extract the scrollbar if the {@linkplain #maxScroll() max value} is above {@code 0}
	 * The scrollbar is drawn at the right edge of the {@linkplain #viewportRight viewport} using the {@linkplain #SCROLLBAR_WIDTH width available},
	 * the location and size of the scroll knob is based on the current scroll offset out of the total content height.
	 *
	 * @param graphics graphics extractor
	 * @param mouseX   mouse x
	 * @param mouseY   mouse y
	 */
	protected void extractScrollbar(GuiGraphics graphics, int mouseX, int mouseY) {
		int maxScroll = maxScroll();
		if (maxScroll <= 0) {
			return; // No overflow
		}

		// Fade in when hovering over/dragging, fade out at end
		if (isInScrollbar(mouseX, mouseY) || draggingScrollbar) {
			// While hovered or dragged, the deadline keeps moving 1500 ms ahead. The knob stays at
			// full alpha until 750 ms after the interaction ends.
			lastScrollbarInteractTime = System.currentTimeMillis() + 1500;
		}
		float fadeProgress = Mth.clamp((lastScrollbarInteractTime - System.currentTimeMillis()) / 750.0f, 0.0f, 1.0f);
		// Sine easing of the fade gives a knob alpha from 0 to at most 160.
		int alpha = (int) ((float) Math.sin(fadeProgress * Math.PI / 2) * 160.0f);
		if (alpha <= 0) {
			return;
		}

		// Calculate size of knob
		int viewportSize = viewportBottom - viewportTop;
		// The knob height is the visible fraction of the content, with a minimum of 10 px.
		// Example: a 200 px viewport over 800 px of content gives a 50 px knob. Dividing by
		// contentHeight and maxScroll is safe because maxScroll > 0 was checked above.
		int knobHeight = Math.max(10, (int) (viewportSize * ((float) viewportSize / contentHeight)));
		int knobY = viewportTop + (int) ((viewportSize - knobHeight) * (currentScroll / maxScroll));

		// Render
		graphics.fill(viewportRight - SCROLLBAR_WIDTH, knobY, viewportRight, knobY + knobHeight, alpha << 24);
	}

	/**
	 * Extract the sidebar toggle button and, when open, the sidebar with the section labels
	 * clipped to the current sidebar width.
	 *
	 * @param graphics graphics extractor
	 * @param mouseX   mouse x
	 * @param mouseY   mouse y
	 */
	protected void extractSidebar(GuiGraphics graphics, int mouseX, int mouseY) {
		if (sections.isEmpty()) {
			return;
		}

		// Draw toggle button
		MutableComponent toggle = Component.literal(sidebarOpen ? ">" : "<").withStyle(ChatFormatting.BOLD);
		graphics.drawString(font,
				toggle,
				containerRight - 2 - font.width(toggle),
				(panelTop + panelBottom) / 2 - 4,
				-1,
				true
		);
		if (isOnSidebarToggle(mouseX, mouseY)) {
			setTooltipForNextRenderPass(Component.translatable("text.ewlib.config.sections_tooltip"));
		}

		int sidebarWidth = sidebarWidth();
		if (sidebarWidth <= 0) {
			return; // Not visible
		}
		int sidebarLeft = containerRight;
		int sidebarRight = sidebarLeft + sidebarWidth;

		int contentLeft = sidebarLeft;
		int contentRight = width - SIDE_PADDING;
		// Labels are centred on the full area right of the container, not on the animated width,
		// so they stay still while the scissor reveals them.
		int centerX = contentLeft + ((contentRight - contentLeft) / 2);

		// Enable scissors to clip the text within the bounding box
		graphics.enableScissor(sidebarLeft, panelTop, sidebarRight, panelBottom);

		// Draw "Sections" text
		MutableComponent sectionText = Component.translatable("text.ewlib.config.sections").withStyle(ChatFormatting.UNDERLINE);
		graphics.drawString(font, sectionText, centerX - font.width(sectionText) / 2, panelTop + 2 * 5 + 5, -1, false);

		// Draw each of the sections
		int sectionY = sectionLabelsTop();
		for (SectionHeaderEntry section : sections) {
			int textWidth = font.width(section.title());
			// Hover also requires the point to be inside the revealed part of the sidebar.
			boolean hovered = mouseX >= centerX - textWidth / 2 && mouseX < centerX + (textWidth / 2) + 1 &&
					mouseY >= sectionY && mouseY < sectionY + font.lineHeight + 4 &&
					mouseX >= sidebarLeft && mouseX < sidebarRight;
			Component text = hovered ? section.title().copy().withStyle(ChatFormatting.YELLOW) : section.title();
			graphics.drawString(font, text, centerX - textWidth / 2, sectionY + 2, -1, false);
			sectionY += font.lineHeight + 4;
		}

		graphics.disableScissor();
	}

	/**
	 * Y value at the top of the section labels, so that they are centered vertically in the panel.
	 *
	 * @return y value of top of section labels
	 */
	protected int sectionLabelsTop() {
		// Centres a block of sections × (lineHeight + 4) pixels in the panel.
		return (panelTop + panelBottom) / 2 - sections.size() * (font.lineHeight + 4) / 2;
	}

	/**
	 * @return the section header entry the point is within or {@code null} if none match the point
	 */
	@Nullable
	protected SectionHeaderEntry sectionLabelAt(double mouseX, double mouseY) {
		int sidebarWidth = sidebarWidth();
		// This hit test must match the geometry drawn in extractSidebar, or clicks land on the
		// wrong label.
		if (sidebarWidth <= 0 || mouseX < containerRight || mouseX >= containerRight + sidebarWidth) {
			return null;
		}

		int contentLeft = containerRight;
		int contentRight = width - SIDE_PADDING;
		int centerX = contentLeft + ((contentRight - contentLeft) / 2);

		int sectionY = sectionLabelsTop();
		for (SectionHeaderEntry section : sections) {
			int textWidth = font.width(section.title());
			if (mouseX >= centerX - textWidth / 2 && mouseX < centerX + textWidth / 2 + 1 &&
					mouseY >= sectionY && mouseY < sectionY + font.lineHeight + 4) {
				return section;
			}
			sectionY += font.lineHeight + 4;
		}
		return null;
	}

	/**
	 * Render the search icon and box with gradient for the background, as well as the match indicator
	 *
	 * @param graphics graphics extractor
	 */
	protected void extractSearchBar(GuiGraphics graphics) {
		if (searchField == null) return;

		// Draw search icon
		int centerY = height - (BOTTOM_BAR_HEIGHT / 2);
		graphics.blit(SEARCH_ICON, SIDE_PADDING + 2, centerY - 8, 0, 0, 16, 16, 16, 16);

		// Draw gradient box as background to the edit box
		int x1 = SIDE_PADDING + 16 + 4;
		// The background box grows to cover the match indicator plus 5 px on each side of it.
		int x2 = searchField.getRight() + 3 + (matchIndicator.getString().isEmpty() ? 0 : font.width(matchIndicator) + 5 + 5);
		graphics.fillGradient(x1, centerY - 9 + 2, x2, centerY + 8, 0xC0101010, 0xD0101010);

		// Draw match indicator after search field
		if (!matchIndicator.getString().isEmpty()) {
			graphics.drawString(font, matchIndicator, searchField.getRight() + 5, centerY - 9 + 5, -1, false);
		}
	}

	/**
	 * Extracts the tooltip of the option row that the mouse is hovering over
	 *
	 * @param graphics graphics to extract to
	 */
	protected void extractOptionTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		// No tooltips are shown for rows outside the viewport or under the scrollbar.
		if (!isInViewport(mouseX, mouseY) || isInScrollbar(mouseX, mouseY)) {
			return;
		}

		for (final OptionComponent row : optionComponents.values()) {
			if (mouseX >= row.x()
					&& mouseX < row.x() + row.width()
					&& mouseY >= row.y()
					&& mouseY < row.y() + row.height()) {
				List<FormattedCharSequence> lines = tooltipFor(row.option());
				if (!lines.isEmpty()) {
					setTooltipForNextRenderPass(lines);
				}

				break;
			}
		}
	}

	/**
	 * Creates the tooltip lines for the given option,
	 * using the tooltip translation key for the lines and for special annotated options (e.g. {@link RestartRequired}) adding additional lines.
	 *
	 * @param option option to create tooltip for
	 * @return list of lines for the tooltip
	 */
	protected List<FormattedCharSequence> tooltipFor(Option<?> option) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		String tooltipKey = option.translationKey() + ".tooltip";
		if (I18n.exists(tooltipKey)) {
			// An unlimited width means the tooltip breaks only at explicit line breaks in the
			// translation.
			lines.addAll(font.split(Component.translatable(tooltipKey), Integer.MAX_VALUE));
		}

		if (option.backingField().hasAnnotation(RestartRequired.class)) {
			lines.add(Component.literal("⏻ ").withColor(0xFAEA48).append(Component.translatable("text.ewlib.config.applies_after_restart").withStyle(ChatFormatting.GRAY)).getVisualOrderText());
		}

		return lines;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Bounds move with the sidebar animation and scrolling, so they are refreshed before hit
		// testing.
		layoutEntries(); // Make sure bounds are current before hit testing

		// Toggle sidebar
		if (isOnSidebarToggle(mouseX, mouseY)) {
			// Restarts the animation so the sidebar keeps its current width and reverses from
			// there. The elapsed time (capped at SIDEBAR_ANIMATION_MILLIS) is mirrored, so
			// progress p becomes 1 - p while the direction flips. Example: toggling 100 ms into
			// opening gives diff = 100, and toggle time becomes now - 250. Closing then starts at
			// openness ease(100/350), the same width as before the click.
			long diff = Math.min(System.currentTimeMillis() - sidebarToggleTime, SIDEBAR_ANIMATION_MILLIS);
			sidebarToggleTime = System.currentTimeMillis() - (SIDEBAR_ANIMATION_MILLIS - diff);
			sidebarOpen = !sidebarOpen;
			playClickSound();
			return true;
		}

		// Try to scroll to a section
		final SectionHeaderEntry label = sectionLabelAt(mouseX, mouseY);
		if (label != null) {
			scrollTo(label);
			playClickSound();
			return true;
		}

		// Start dragging the scrollbar
		if (isInScrollbar(mouseX, mouseY)) {
			draggingScrollbar = true;
			scrollToMouse(mouseY);
			return true;
		}

		// Inside the viewport widgets handle the click normally
		if (isInViewport(mouseX, mouseY)) {
			return super.mouseClicked(mouseX, mouseY, button);
		}

		// Don't let rows handle interaction that are outside the bounds
		updateWidgetVisibility(false);
		try {
			return super.mouseClicked(mouseX, mouseY, button);
		} finally {
			updateWidgetVisibility(true);
		}
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		// Handle dragging the scrollbar
		if (draggingScrollbar) {
			scrollToMouse(mouseY);
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		draggingScrollbar = false;
		return super.mouseReleased(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (isInViewport(mouseX, mouseY)) { // Handle scrolling in entries
			// Positive scrollY means wheel up, hence the negation. Each notch moves SCROLL_STEP
			// pixels.
			scrollBy(-scrollY * SCROLL_STEP);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	/**
	 * Scroll to the given mouse y value, setting {@link #scrollOffset} based on the
	 * progress between {@link #viewportTop} and {@link #viewportBottom} clamped to the bounds of 0 and 1.
	 *
	 * @param y mouse Y
	 */
	protected void scrollToMouse(double y) {
		int viewportHeight = viewportBottom - viewportTop;

		// Calculate mouse progress, represented as percentage that it is between the viewport bounds.
		double progress = Mth.clamp((y - viewportTop) / viewportHeight, 0, 1);
		scrollOffset = progress * maxScroll(); // Target scroll offset
		// Setting both values makes the content follow the dragged knob directly, with no easing
		// lag.
		currentScroll = scrollOffset; // Disable animation
		lastScrollbarInteractTime = System.currentTimeMillis() + 1250;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int mods) {
		// Focus the search box with control + f
		if (keyCode == GLFW.GLFW_KEY_F && Screen.hasControlDown() && searchField != null) {
			setFocused(searchField);
			return true;
		}
		// Search for pressing enter on edit box
		if (searchField != null && getFocused() == searchField && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
			search();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, mods);
	}

	/**
	 * Perform search using current search query and entries.
	 */
	protected void search() {
		if (searchField == null || entries == null) {
			return;
		}

		// The query is lower-cased and split on single spaces. An entry matches only if its search
		// text contains every part. Blank queries do nothing.
		String query = searchField.getValue().toLowerCase(Locale.ROOT);
		if (query.isBlank()) {
			return;
		}

		if (currentMatches != null && currentMatches.query().equals(query)) {
			// Same query
			currentMatchIndex = currentMatches.matches().isEmpty() ? -1 : (currentMatchIndex + 1) % currentMatches.matches().size();
		} else {
			// Different query
			String[] splitQuery = query.split(" ");
			currentMatchIndex = 0;
			currentMatches = new SearchMatches(query, entries.stream()
					.filter(entry -> Arrays.stream(splitQuery).allMatch(entry.searchText()::contains))
					.toList());
		}

		if (currentMatches.matches().isEmpty()) { // No matches
			matchIndicator = Component.translatable("text.ewlib.config.search.no_matches");
			searchField.setTextColor(ConfigTextBox.INVALID_COLOR);
		} else {
			matchIndicator = Component.translatable("text.ewlib.config.search.matches", currentMatchIndex + 1, currentMatches.matches().size());
			searchField.setTextColor(ConfigTextBox.VALID_COLOR);

			// Scroll to match, highlight
			ConfigEntry match = currentMatches.matches().get(currentMatchIndex);
			highlightedEntry = match;
			highlightStartTime = System.currentTimeMillis();
			// Scrolls only when the match is not fully inside the viewport.
			if (match.y() < viewportTop || match.y() + match.height() > viewportBottom) {
				scrollTo(match);
			}
		}
	}

	/**
	 * Play click sound effect.
	 */
	protected void playClickSound() {
		minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1F));
	}

	@Override
	public void onClose() {
		// Show restart screen if a restart-required option was changed
		boolean restart = false;
		for (Map.Entry<Option<?>, OptionComponent> entry : optionComponents.entrySet()) {
			if (!entry.getKey().backingField().hasAnnotation(RestartRequired.class)) {
				continue;
			}

			// Only a valid, changed value counts, since invalid values are never applied in
			// removed().
			if (entry.getValue().isValid() && entry.getValue().hasChanged()) {
				restart = true;
				break;
			}
		}

		// setScreen calls removed() on this screen, which writes the values back.
		minecraft.setScreen(restart ? new RestartRequiredScreen(parent) : parent);
	}

	@Override
	public void removed() {
		// Apply values
		for (Map.Entry<Option<?>, OptionComponent> entry : optionComponents.entrySet()) {
			// Rows with invalid input are skipped, so the option keeps its previous value.
			if (!entry.getValue().isValid()) {
				continue;
			}

			((Option) entry.getKey()).set(entry.getValue().parsedValue());
		}
		super.removed();
	}

	/**
	 * Record to store current search results and query for tracking matches across searches.
	 *
	 * @param query   query used to calculate results
	 * @param matches results from the search query
	 */
	protected record SearchMatches(String query, List<ConfigEntry> matches) {
	}
}
