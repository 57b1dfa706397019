/*
 * Drives a navigation terminal screen that has two pages: a main page with the default-enabled
 * toggle, task, profile and attitude or diagnostic text, and an AFN page listing up to eight
 * channels plus an automatic infinite-range toggle. State comes only from snapshots the server
 * sends in reply to requests. Requests go out on open, and again after about a second of ticks
 * with nothing pending. Each change sends a config payload carrying the last snapshot's revision,
 * then locks the controls until a non-READY snapshot answers it. Every tick and every state change
 * ends in updateWidgets, which derives button visibility, activity and labels from the current
 * snapshot, page and in-flight flags.
 */
package ace.flight.neoforge.client;

import ace.flight.block.NavigationTerminalMenu;
import ace.flight.compat.afn.AfnVariableRemoteStatus;
import ace.flight.navigation.NavigationAttitudeStatus;
import ace.flight.navigation.NavigationTaskDiagnosticText;
import ace.flight.network.RequestNavigationTerminalSnapshotPayload;
import ace.flight.network.SetNavigationTerminalConfigPayload;
import ace.flight.network.SyncNavigationTerminalSnapshotPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NavigationTerminalScreen
    extends AdaptiveContainerScreen<NavigationTerminalMenu> {
    /**
     * Prefix for every translation key on this screen; suffixes are appended directly, e.g. KEY +
     * "loading".
     */
    private static final String KEY =
        "screen.create_flight_control.navigation_terminal.";
    private static final int PANEL_WIDTH = 304;
    private static final int PANEL_HEIGHT = 268;
    private static final int PANEL_COLOR = 0xF0222222;
    private static final int PANEL_INNER_COLOR = 0xFF2C2C2C;
    private static final int HEADER_COLOR = 0xFF3A3131;
    private static final int SEPARATOR_COLOR = 0xFF5C5050;
    private static final int TITLE_COLOR = 0xFFF0D8D8;
    private static final int LABEL_COLOR = 0xFFD8D8D8;
    private static final int VALUE_COLOR = 0xFFFFFFFF;
    private static final int GOOD_COLOR = 0xFF55FF55;
    private static final int WARN_COLOR = 0xFFFFAA55;
    /**
     * Ticks counted down between one snapshot (or request) and the next request while nothing is
     * in flight.
     */
    private static final int SNAPSHOT_REFRESH_TICKS = 20;

    private enum Page {
        MAIN,
        AFN
    }

    /**
     * Fixed pool of eight channel buttons. Channels beyond the eighth in a snapshot get no button.
     */
    private final List<Button> channelButtons = new ArrayList<>();
    private Page page = Page.MAIN;
    private Button pageButton;
    private Button defaultButton;
    private Button autoInfiniteButton;
    /**
     * Latest snapshot from the server, or null before the first one arrives; every action and most
     * labels require it to be non-null.
     */
    private SyncNavigationTerminalSnapshotPayload snapshot;
    /**
     * True from a snapshot request until any matching snapshot arrives. It pauses the refresh
     * countdown so requests never pile up.
     */
    private boolean requestInFlight;
    /**
     * True from sending a config change until a non-READY snapshot answers it. It deactivates all
     * controls and suppresses further sends.
     */
    private boolean operationInFlight;
    private int refreshTicks;
    /**
     * Empty means ready. Otherwise it is a status key suffix, "stale", "not_ready" or a
     * server-supplied rejection reason.
     */
    private String operationReason = "";

    public NavigationTerminalScreen(
        NavigationTerminalMenu menu,
        Inventory inventory,
        Component title
    ) {
        super(menu, inventory, title);
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
        this.titleLabelX = 0;
        this.titleLabelY = 0;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on resize and when a confirmation screen returns here, so the old
        // channel buttons are dropped before eight new ones are built.
        this.channelButtons.clear();
        this.pageButton = Button.builder(
            Component.translatable(KEY + "page.afn"),
            button -> this.togglePage()
        ).bounds(this.leftPos + 242, this.topPos + 2, 56, 16).build();
        this.defaultButton = Button.builder(
            Component.empty(),
            button -> this.toggleDefaultEnabled()
        ).bounds(this.leftPos + 52, this.topPos + 82, 200, 20).build();
        this.autoInfiniteButton = Button.builder(
            Component.empty(),
            button -> this.toggleAutoInfiniteRange()
        ).bounds(this.leftPos + 16, this.topPos + 31, 272, 19).build();
        this.addRenderableWidget(this.pageButton);
        this.addRenderableWidget(this.defaultButton);
        this.addRenderableWidget(this.autoInfiniteButton);
        // Channel rows are 22 px apart starting at y 53. For example, index 7 sits at 53 + 154 =
        // 207 and ends at 226, above the footer separator.
        for (int index = 0; index < 8; index++) {
            final int channelIndex = index;
            Button button = Button.builder(
                Component.empty(),
                ignored -> this.toggleChannel(channelIndex)
            ).bounds(this.leftPos + 16, this.topPos + 53 + index * 22, 272, 19)
                .build();
            this.channelButtons.add(button);
            this.addRenderableWidget(button);
        }
        // Labels and states are set before the request goes out, so the new buttons never show
        // their empty initial messages as active controls.
        this.updateWidgets();
        this.requestSnapshot();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Counting only while nothing is pending means a snapshot resets refreshTicks to 20,
        // twenty ticks bring it to 0, and the next tick sends a request.
        if (!this.requestInFlight && !this.operationInFlight) {
            if (this.refreshTicks <= 0) {
                this.requestSnapshot();
            } else {
                this.refreshTicks--;
            }
        }
        this.updateWidgets();
    }

    @Override
    public void render(
        GuiGraphics graphics,
        int mouseX,
        int mouseY,
        float partialTick
    ) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        // The diagnostic tooltip is drawn after the regular tooltip, so it renders on top.
        this.renderInAdaptiveSpace(graphics, mouseX, mouseY,
            this::renderTaskDiagnosticTooltip);
    }

    @Override
    protected void renderBg(
        GuiGraphics graphics,
        float partialTick,
        int mouseX,
        int mouseY
    ) {
        graphics.fill(
            this.leftPos,
            this.topPos,
            this.leftPos + PANEL_WIDTH,
            this.topPos + PANEL_HEIGHT,
            PANEL_COLOR
        );
        graphics.fill(
            this.leftPos + 1,
            this.topPos + 1,
            this.leftPos + PANEL_WIDTH - 1,
            this.topPos + PANEL_HEIGHT - 1,
            PANEL_INNER_COLOR
        );
        graphics.fill(
            this.leftPos + 1,
            this.topPos + 1,
            this.leftPos + PANEL_WIDTH - 1,
            this.topPos + 20,
            HEADER_COLOR
        );
        graphics.fill(
            this.leftPos + 10,
            this.topPos + PANEL_HEIGHT - 26,
            this.leftPos + PANEL_WIDTH - 10,
            this.topPos + PANEL_HEIGHT - 25,
            SEPARATOR_COLOR
        );
    }

    @Override
    protected void renderLabels(
        GuiGraphics graphics,
        int mouseX,
        int mouseY
    ) {
        Component heading = this.page == Page.MAIN
            ? this.title
            : Component.translatable(KEY + "afn.title");
        graphics.drawCenteredString(
            this.font, heading, 132, 6, TITLE_COLOR
        );
        // Before the first snapshot only the heading and a loading line are drawn; page labels and
        // the status footer are skipped.
        if (this.snapshot == null) {
            graphics.drawCenteredString(
                this.font,
                Component.translatable(KEY + "loading"),
                PANEL_WIDTH / 2,
                109,
                WARN_COLOR
            );
            return;
        }
        if (this.page == Page.MAIN) {
            this.renderMainLabels(graphics);
        } else {
            this.renderAfnLabels(graphics);
        }
        // A non-empty reason becomes a key suffix. For example, REJECTED with reason "x" shows KEY
        // + "status.x" in the warning color.
        Component status = this.operationReason.isEmpty()
            ? Component.translatable(KEY + "status.ready")
            : Component.translatable(KEY + "status." + this.operationReason);
        graphics.drawCenteredString(
            this.font,
            status,
            PANEL_WIDTH / 2,
            PANEL_HEIGHT - 17,
            this.operationReason.isEmpty() ? LABEL_COLOR : WARN_COLOR
        );
    }

    private void renderMainLabels(GuiGraphics graphics) {
        graphics.drawCenteredString(
            this.font,
            Component.translatable(KEY + "main.hint"),
            PANEL_WIDTH / 2,
            42,
            LABEL_COLOR
        );
        // Baseline for the main page's text rows. The default button occupies y 82 to 102, so text
        // starts just below it.
        int presentationY = 116;
        graphics.drawCenteredString(
            this.font,
            Component.translatable(KEY + (this.snapshot.effectiveEnabled()
                ? "effective.enabled"
                : "effective.disabled")),
            PANEL_WIDTH / 2,
            presentationY,
            this.snapshot.effectiveEnabled() ? GOOD_COLOR : WARN_COLOR
        );
        graphics.drawCenteredString(
            this.font,
            Component.translatable(
                KEY + "task", Component.translatable(KEY + "task."
                    + this.snapshot.taskPhase().name().toLowerCase(Locale.ROOT))
            ),
            PANEL_WIDTH / 2,
            presentationY + 21,
            LABEL_COLOR
        );
        graphics.drawCenteredString(
            this.font,
            Component.translatable(
                KEY + "profile", Component.translatable(KEY + "profile."
                    + this.snapshot.profileStatus().name().toLowerCase(Locale.ROOT))
            ),
            PANEL_WIDTH / 2,
            presentationY + 38,
            LABEL_COLOR
        );
        // Attitude rows and the task diagnostic share the rows from presentationY + 58 onward, so
        // attitude is drawn only when no diagnostic is shown and a mode is reported.
        if (!this.hasTaskDiagnostic()
            && !this.snapshot.attitudeStatus().mode().isEmpty()) {
            NavigationAttitudeStatus attitude =
                this.snapshot.attitudeStatus();
            int y = presentationY + 58;
            this.drawDiagnosticLines(graphics, Component.translatable(
                KEY + "attitude_mode",
                Component.translatable(
                    "screen.create_flight_control.navigation_profile_builder."
                        + "attitude_control." + attitude.mode()
                )
            ), y, 2, LABEL_COLOR);
            y += 24;
            // A controller index of 0 is shown as unbound; any other value is printed as the
            // controller number.
            this.drawDiagnosticLines(
                graphics,
                attitude.controllerIndex() == 0
                    ? Component.translatable(KEY + "attitude_unbound")
                    : Component.translatable(
                        KEY + "attitude_controller",
                        attitude.controllerIndex()
                    ),
                y,
                1,
                LABEL_COLOR
            );
            if (!attitude.suppressedControllers().isEmpty()) {
                this.drawDiagnosticLines(graphics, Component.translatable(
                    KEY + "attitude_suppressed",
                    attitude.suppressedControllers().toString()
                ), y + 15, 2, LABEL_COLOR);
            }
        }
        // The diagnostic draws a title line, up to three wrapped summary lines and one code line
        // at 174, 187 and 221. Longer text is cut with an ellipsis, and the full text is available
        // through the hover tooltip.
        if (this.hasTaskDiagnostic()) {
            this.drawDiagnosticLines(
                graphics,
                Component.translatable(KEY + "block_reason_title"),
                presentationY + 58,
                1,
                WARN_COLOR
            );
            this.drawDiagnosticLines(
                graphics,
                NavigationTaskDiagnosticText.summary(
                    this.snapshot.blockReason(),
                    this.snapshot.taskDetail()
                ),
                presentationY + 71,
                3,
                WARN_COLOR
            );
            this.drawDiagnosticLines(
                graphics,
                NavigationTaskDiagnosticText.code(
                    this.snapshot.blockReason(),
                    this.snapshot.taskDetail()
                ),
                presentationY + 105,
                1,
                LABEL_COLOR
            );
        }
    }

    /**
     * Also used by the tooltip, so it rechecks snapshot and page itself rather than relying on the
     * caller.
     */
    private boolean hasTaskDiagnostic() {
        return this.snapshot != null && this.page == Page.MAIN
            && NavigationTaskDiagnosticText.visible(
                this.snapshot.taskPhase(), this.snapshot.blockReason()
            );
    }

    private void drawDiagnosticLines(
        GuiGraphics graphics,
        Component text,
        int y,
        int maxLines,
        int color
    ) {
        // Wraps to 276 px, leaving a 14 px margin on each side of the 304 px panel.
        List<FormattedCharSequence> lines = this.font.split(text, PANEL_WIDTH - 28);
        for (int index = 0; index < Math.min(maxLines, lines.size()); index++) {
            if (index == maxLines - 1 && lines.size() > maxLines) {
                // Clip the last visible line and mark the truncation with an ellipsis
                this.enableLogicalScissor(
                    graphics,
                    this.leftPos + 14,
                    this.topPos + y,
                    this.leftPos + PANEL_WIDTH - 24,
                    this.topPos + y + 10
                );
                graphics.drawString(
                    this.font, lines.get(index), 14, y, color, false
                );
                this.disableLogicalScissor(graphics);
                graphics.drawString(
                    this.font, "…", PANEL_WIDTH - 23, y, color, false
                );
            } else {
                graphics.drawString(
                    this.font, lines.get(index), 14, y, color, false
                );
            }
            // Lines advance by a fixed 10 px regardless of font height, which the row offsets of
            // the callers assume.
            y += 10;
        }
    }

    private void renderTaskDiagnosticTooltip(
        GuiGraphics graphics,
        int mouseX,
        int mouseY
    ) {
        // The hover box spans x 14 to 290 and y 172 to 240 inside the panel, covering the
        // diagnostic title, summary and code rows drawn from y 174.
        if (!this.hasTaskDiagnostic()
            || mouseX < this.leftPos + 14
            || mouseX >= this.leftPos + PANEL_WIDTH - 14
            || mouseY < this.topPos + 172
            || mouseY >= this.topPos + 240) {
            return;
        }
        // The tooltip shows the untruncated summary in gold followed by the code in gray, each
        // wrapped to the same width as the panel text.
        List<FormattedCharSequence> lines = new ArrayList<>();
        lines.addAll(this.font.split(
            NavigationTaskDiagnosticText
                .summary(this.snapshot.blockReason(), this.snapshot.taskDetail())
                .copy()
                .withStyle(ChatFormatting.GOLD),
            PANEL_WIDTH - 28
        ));
        lines.addAll(this.font.split(
            NavigationTaskDiagnosticText
                .code(this.snapshot.blockReason(), this.snapshot.taskDetail())
                .copy()
                .withStyle(ChatFormatting.GRAY),
            PANEL_WIDTH - 28
        ));
        graphics.renderTooltip(this.font, lines, mouseX, mouseY);
    }

    private void renderAfnLabels(GuiGraphics graphics) {
        // Not installed takes precedence over an empty channel list; either case shows one
        // centered line and skips the remote status.
        if (!this.snapshot.afnInstalled()) {
            graphics.drawCenteredString(
                this.font,
                Component.translatable(KEY + "afn.not_installed"),
                PANEL_WIDTH / 2,
                103,
                WARN_COLOR
            );
            return;
        }
        if (this.snapshot.afnChannels().isEmpty()) {
            graphics.drawCenteredString(
                this.font,
                Component.translatable(KEY + "afn.no_channels"),
                PANEL_WIDTH / 2,
                103,
                LABEL_COLOR
            );
            return;
        }
        Component remote = Component.translatable(
            KEY + "afn.remote."
                + this.snapshot.remoteStatus().name().toLowerCase(Locale.ROOT)
        );
        // ACTIVE and LOCAL_ONLY are drawn in the good color; every other remote status uses the
        // warning color.
        graphics.drawCenteredString(
            this.font,
            remote,
            PANEL_WIDTH / 2,
            PANEL_HEIGHT - 35,
            this.snapshot.remoteStatus() == AfnVariableRemoteStatus.ACTIVE
                || this.snapshot.remoteStatus()
                    == AfnVariableRemoteStatus.LOCAL_ONLY
                ? GOOD_COLOR : WARN_COLOR
        );
    }

    /**
     * The page can only change once a snapshot confirms AFN is installed, matching the page
     * button's visibility.
     */
    private void togglePage() {
        if (this.snapshot == null || !this.snapshot.afnInstalled()) {
            return;
        }
        this.page = this.page == Page.MAIN ? Page.AFN : Page.MAIN;
        this.updateWidgets();
    }

    private void toggleDefaultEnabled() {
        if (this.snapshot == null || this.operationInFlight) {
            return;
        }
        // The flag is set before sending, so a second click in the same frame is ignored. The
        // payload carries the inverse of the server's value, not a locally tracked one.
        this.operationInFlight = true;
        PacketDistributor.sendToServer(
            SetNavigationTerminalConfigPayload.defaultEnabled(
                this.menu.containerId,
                this.snapshot.configRevision(),
                !this.snapshot.defaultEnabled()
            )
        );
        this.updateWidgets();
    }

    /**
     * The index is checked against the current snapshot because the channel list can shrink
     * between the button's last update and the click.
     */
    private void toggleChannel(int index) {
        if (this.snapshot == null || this.operationInFlight
            || index < 0 || index >= this.snapshot.afnChannels().size()) {
            return;
        }
        SyncNavigationTerminalSnapshotPayload.AfnChannel channel =
            this.snapshot.afnChannels().get(index);
        boolean enable = !channel.infiniteRange();
        // Only enabling infinite range asks for confirmation. The callback returns to this screen,
        // which re-runs init, before sending, and disabling is sent immediately.
        if (enable) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.setScreen(new ConfirmScreen(
                confirmed -> {
                    minecraft.setScreen(this);
                    if (confirmed) {
                        // The channel captured at click time is sent; sendChannelToggle rechecks
                        // the in-flight state, since a change may have started while confirmation
                        // was open.
                        this.sendChannelToggle(channel, true);
                    }
                },
                Component.translatable(
                    KEY + "afn.confirm.title"
                ),
                Component.translatable(
                    KEY + "afn.confirm.message",
                    channel.name()
                )
            ));
            return;
        }
        this.sendChannelToggle(channel, false);
    }

    private void toggleAutoInfiniteRange() {
        if (this.snapshot == null || this.operationInFlight) {
            return;
        }
        // Same pattern as channels: enabling automatic infinite range goes through a confirmation
        // screen, and disabling is sent directly.
        boolean enable = !this.snapshot.autoAfnInfiniteRange();
        if (enable) {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.setScreen(new ConfirmScreen(
                confirmed -> {
                    minecraft.setScreen(this);
                    if (confirmed) {
                        this.sendAutoInfiniteRange(true);
                    }
                },
                Component.translatable(
                    KEY + "afn.auto.confirm.title"
                ),
                Component.translatable(
                    KEY + "afn.auto.confirm.message"
                )
            ));
            return;
        }
        this.sendAutoInfiniteRange(false);
    }

    /**
     * Guards again because this is also reached from the confirmation callback after other
     * activity may have occurred.
     */
    private void sendAutoInfiniteRange(boolean enabled) {
        if (this.snapshot == null || this.operationInFlight) {
            return;
        }
        this.operationInFlight = true;
        PacketDistributor.sendToServer(
            SetNavigationTerminalConfigPayload.afnAutoInfiniteRange(
                this.menu.containerId,
                this.snapshot.configRevision(),
                enabled
            )
        );
        this.updateWidgets();
    }

    /**
     * Sends the AFN_INFINITE_RANGE operation with the channel's id and the revision of the
     * snapshot the player was looking at.
     */
    private void sendChannelToggle(
        SyncNavigationTerminalSnapshotPayload.AfnChannel channel,
        boolean enabled
    ) {
        if (this.snapshot == null || this.operationInFlight) {
            return;
        }
        this.operationInFlight = true;
        PacketDistributor.sendToServer(
            new SetNavigationTerminalConfigPayload(
                this.menu.containerId,
                this.snapshot.configRevision(),
                SetNavigationTerminalConfigPayload.Operation.AFN_INFINITE_RANGE,
                channel.id(),
                enabled
            )
        );
        this.updateWidgets();
    }

    private void requestSnapshot() {
        this.requestInFlight = true;
        // The countdown is reset here too, so after the reply another 20 idle ticks must pass
        // before the next request.
        this.refreshTicks = SNAPSHOT_REFRESH_TICKS;
        PacketDistributor.sendToServer(
            new RequestNavigationTerminalSnapshotPayload(this.menu.containerId)
        );
    }

    public void applyServerSnapshot(
        SyncNavigationTerminalSnapshotPayload payload
    ) {
        // Snapshots for another container, such as one from a previously opened menu, are ignored.
        if (payload == null
            || payload.containerId() != this.menu.containerId) {
            return;
        }
        this.snapshot = payload;
        // Any snapshot, whether periodic or an operation reply, answers the outstanding request.
        this.requestInFlight = false;
        // Any status other than READY answers a pending operation
        boolean operationResponse =
            payload.status() != SyncNavigationTerminalSnapshotPayload.Status.READY;
        if (operationResponse) {
            this.operationInFlight = false;
        }
        this.refreshTicks = SNAPSHOT_REFRESH_TICKS;
        // A periodic READY snapshot that arrives while an operation is still pending leaves the
        // previous reason shown rather than reporting ready early.
        if (operationResponse || !this.operationInFlight) {
            this.operationReason = switch (payload.status()) {
                case READY, APPLIED -> "";
                case STALE -> "stale";
                case REJECTED -> payload.reason();
                case NOT_READY -> "not_ready";
            };
        }
        this.updateWidgets();
    }

    private void updateWidgets() {
        // Controls respond only with a snapshot and no pending change. Visibility depends on page
        // and data, and activity additionally on this flag.
        boolean interactive = this.snapshot != null && !this.operationInFlight;
        boolean afnAvailable = this.snapshot != null
            && this.snapshot.afnInstalled();
        this.pageButton.visible = afnAvailable;
        this.pageButton.active = interactive && afnAvailable;
        this.pageButton.setMessage(Component.translatable(
            KEY + (this.page == Page.MAIN ? "page.afn" : "page.main")
        ));
        this.defaultButton.visible = this.page == Page.MAIN;
        this.defaultButton.active = interactive;
        if (this.snapshot != null) {
            this.defaultButton.setMessage(Component.translatable(
                KEY + (this.snapshot.defaultEnabled()
                    ? "default.enabled"
                    : "default.disabled")
            ));
        }
        this.autoInfiniteButton.visible = this.page == Page.AFN;
        // When AFN is not operational, the auto toggle stays active only if it is currently on, so
        // it can be turned off but not on.
        this.autoInfiniteButton.active = interactive
            && this.snapshot != null
            && (this.snapshot.afnOperational()
                || this.snapshot.autoAfnInfiniteRange());
        if (this.snapshot != null) {
            this.autoInfiniteButton.setMessage(Component.translatable(
                KEY + (this.snapshot.autoAfnInfiniteRange()
                    ? "afn.auto.enabled"
                    : "afn.auto.disabled")
            ));
        }
        for (int index = 0; index < this.channelButtons.size(); index++) {
            Button button = this.channelButtons.get(index);
            // A channel button is shown only on the AFN page and only when its index falls within
            // the snapshot's channel list.
            boolean visible = this.page == Page.AFN
                && this.snapshot != null
                && index < this.snapshot.afnChannels().size();
            button.visible = visible;
            // Channel buttons are locked while automatic infinite range is on. Without AFN
            // operational, only channels already at infinite range can be clicked, which allows
            // switching off only.
            button.active = visible
                && interactive
                && !this.snapshot.autoAfnInfiniteRange()
                && (this.snapshot.afnOperational()
                    || this.snapshot.afnChannels()
                        .get(index)
                        .infiniteRange());
            if (!visible) {
                continue;
            }
            SyncNavigationTerminalSnapshotPayload.AfnChannel channel =
                this.snapshot.afnChannels().get(index);
            button.setMessage(Component.translatable(
                KEY + "afn.channel",
                channel.name(),
                Component.translatable(
                    KEY + "afn.kind."
                        + channel.valueKind().name().toLowerCase(Locale.ROOT)
                ),
                Component.translatable(
                    KEY + (channel.infiniteRange()
                        ? "afn.infinite"
                        : "afn.local")
                ),
                Component.translatable(
                    KEY + (channel.authenticationReady()
                        ? "afn.auth.ready"
                        : "afn.auth.missing")
                )
            ));
        }
    }
}
