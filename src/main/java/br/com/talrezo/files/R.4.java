package br.com.talrezo.files;

// Re-exports the attr and anim resource constants from the ppcomp_p2 resource class.
public final class R {

    public static final class anim {
        public static final int abc_fade_in = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_fade_in;
        public static final int abc_fade_out = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_fade_out;
        public static final int abc_grow_fade_in_from_bottom = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_grow_fade_in_from_bottom;
        public static final int abc_popup_enter = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_popup_enter;
        public static final int abc_popup_exit = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_popup_exit;
        public static final int abc_shrink_fade_out_from_bottom = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_shrink_fade_out_from_bottom;
        public static final int abc_slide_in_bottom = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_slide_in_bottom;
        public static final int abc_slide_in_top = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_slide_in_top;
        public static final int abc_slide_out_bottom = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_slide_out_bottom;
        public static final int abc_slide_out_top = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_slide_out_top;
        public static final int abc_tooltip_enter = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_tooltip_enter;
        public static final int abc_tooltip_exit = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.anim.abc_tooltip_exit;
    }

    public static final class attr {
        public static final int textAppearanceSmallPopupMenu = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.textAppearanceSmallPopupMenu;
        public static final int textColorAlertDialogListItem = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.textColorAlertDialogListItem;
        public static final int textColorSearchUrl = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.textColorSearchUrl;
        public static final int theme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.theme;
        public static final int thickness = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.thickness;
        public static final int thumbTextPadding = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.thumbTextPadding;
        public static final int thumbTint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.thumbTint;
        public static final int thumbTintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.thumbTintMode;
        public static final int tickMark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tickMark;
        public static final int tickMarkTint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tickMarkTint;
        public static final int tickMarkTintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tickMarkTintMode;
        public static final int tint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tint;
        public static final int tintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tintMode;
        public static final int title = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.title;
        public static final int titleMargin = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMargin;
        public static final int titleMarginBottom = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMarginBottom;
        public static final int titleMarginEnd = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMarginEnd;
        public static final int titleMarginStart = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMarginStart;
        public static final int titleMarginTop = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMarginTop;
        public static final int titleMargins = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleMargins;
        public static final int titleTextAppearance = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleTextAppearance;
        public static final int titleTextColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleTextColor;
        public static final int titleTextStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.titleTextStyle;
        public static final int toolbarNavigationButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.toolbarNavigationButtonStyle;
        public static final int toolbarStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.toolbarStyle;
        public static final int tooltipForegroundColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tooltipForegroundColor;
        public static final int tooltipFrameBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tooltipFrameBackground;
        public static final int tooltipText = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.tooltipText;
        public static final int track = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.track;
        public static final int trackTint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.trackTint;
        public static final int trackTintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.trackTintMode;
        public static final int ttcIndex = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.ttcIndex;
        public static final int viewInflaterClass = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.viewInflaterClass;
        public static final int voiceIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.voiceIcon;
        public static final int windowActionBar = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowActionBar;
        public static final int windowActionBarOverlay = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowActionBarOverlay;
        public static final int windowActionModeOverlay = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowActionModeOverlay;
        public static final int windowFixedHeightMajor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowFixedHeightMajor;
        public static final int windowFixedHeightMinor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowFixedHeightMinor;
        public static final int windowFixedWidthMajor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowFixedWidthMajor;
        public static final int windowFixedWidthMinor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowFixedWidthMinor;
        public static final int windowMinWidthMajor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowMinWidthMajor;
        public static final int windowMinWidthMinor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowMinWidthMinor;
        public static final int windowNoTitle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.windowNoTitle;
    }
}
