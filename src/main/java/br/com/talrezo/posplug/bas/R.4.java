package br.com.talrezo.posplug.bas;

// Resource ids that point at the ids defined in another package's R class.
public final class R {

    public final static class color {

        public static final int abc_background_cache_hint_selector_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_background_cache_hint_selector_material_dark;
        public static final int abc_background_cache_hint_selector_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_background_cache_hint_selector_material_light;
        public static final int abc_btn_colored_borderless_text_material = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_btn_colored_borderless_text_material;
        public static final int abc_btn_colored_text_material = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_btn_colored_text_material;
        public static final int abc_color_highlight_material = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_color_highlight_material;
        public static final int abc_hint_foreground_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_hint_foreground_material_dark;
        public static final int abc_hint_foreground_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_hint_foreground_material_light;
        public static final int abc_input_method_navigation_guard = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_input_method_navigation_guard;
        public static final int abc_primary_text_disable_only_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_primary_text_disable_only_material_dark;
        public static final int abc_primary_text_disable_only_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_primary_text_disable_only_material_light;
        public static final int abc_primary_text_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_primary_text_material_dark;
        public static final int abc_primary_text_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_primary_text_material_light;
        public static final int abc_search_url_text = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_search_url_text;
        public static final int abc_search_url_text_normal = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_search_url_text_normal;
        public static final int abc_search_url_text_pressed = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_search_url_text_pressed;
        public static final int abc_search_url_text_selected = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_search_url_text_selected;
        public static final int abc_secondary_text_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_secondary_text_material_dark;
        public static final int abc_secondary_text_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_secondary_text_material_light;
        public static final int abc_tint_btn_checkable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_btn_checkable;
        public static final int abc_tint_default = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_default;
        public static final int abc_tint_edittext = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_edittext;
        public static final int abc_tint_seek_thumb = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_seek_thumb;
        public static final int abc_tint_spinner = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_spinner;
        public static final int abc_tint_switch_track = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.abc_tint_switch_track;
        public static final int accent_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.accent_material_dark;
        public static final int accent_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.accent_material_light;
        public static final int background_floating_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.background_floating_material_dark;
        public static final int background_floating_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.background_floating_material_light;
        public static final int background_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.background_material_dark;
        public static final int background_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.background_material_light;
        public static final int bright_foreground_disabled_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_disabled_material_dark;
        public static final int bright_foreground_disabled_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_disabled_material_light;
        public static final int bright_foreground_inverse_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_inverse_material_dark;
        public static final int bright_foreground_inverse_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_inverse_material_light;
        public static final int bright_foreground_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_material_dark;
        public static final int bright_foreground_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.bright_foreground_material_light;
        public static final int button_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.button_material_dark;
        public static final int button_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.button_material_light;
        public static final int dim_foreground_disabled_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.dim_foreground_disabled_material_dark;
        public static final int dim_foreground_disabled_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.dim_foreground_disabled_material_light;
        public static final int dim_foreground_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.dim_foreground_material_dark;
        public static final int dim_foreground_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.dim_foreground_material_light;
        public static final int error_color_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.error_color_material_dark;
        public static final int error_color_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.error_color_material_light;
        public static final int foreground_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.foreground_material_dark;
        public static final int foreground_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.foreground_material_light;
        public static final int highlighted_text_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.highlighted_text_material_dark;
        public static final int highlighted_text_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.highlighted_text_material_light;
        public static final int material_blue_grey_800 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_blue_grey_800;
        public static final int material_blue_grey_900 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_blue_grey_900;
        public static final int material_blue_grey_950 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_blue_grey_950;
        public static final int material_deep_teal_200 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_deep_teal_200;
        public static final int material_deep_teal_500 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_deep_teal_500;
        public static final int material_grey_100 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_100;
        public static final int material_grey_300 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_300;
        public static final int material_grey_50 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_50;
        public static final int material_grey_600 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_600;
        public static final int material_grey_800 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_800;
        public static final int material_grey_850 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_850;
        public static final int material_grey_900 = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.material_grey_900;
        public static final int notification_action_color_filter = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.notification_icon_bg_color;
        public static final int primary_dark_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_dark_material_dark;
        public static final int primary_dark_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_dark_material_light;
        public static final int primary_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_material_dark;
        public static final int primary_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_material_light;
        public static final int primary_text_default_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_text_default_material_dark;
        public static final int primary_text_default_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_text_default_material_light;
        public static final int primary_text_disabled_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_text_disabled_material_dark;
        public static final int primary_text_disabled_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.primary_text_disabled_material_light;
        public static final int ripple_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.ripple_material_dark;
        public static final int ripple_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.ripple_material_light;
        public static final int secondary_text_default_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.secondary_text_default_material_light;
        public static final int secondary_text_disabled_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.secondary_text_disabled_material_dark;
        public static final int secondary_text_disabled_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.secondary_text_disabled_material_light;
        public static final int switch_thumb_disabled_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_disabled_material_dark;
        public static final int switch_thumb_disabled_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_disabled_material_light;
        public static final int switch_thumb_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_material_dark;
        public static final int switch_thumb_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_material_light;
        public static final int switch_thumb_normal_material_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_normal_material_dark;
        public static final int switch_thumb_normal_material_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.switch_thumb_normal_material_light;
        public static final int tooltip_background_dark = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.tooltip_background_dark;
        public static final int tooltip_background_light = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.color.tooltip_background_light;
    }

    public final static class bool {

        public static final int abc_action_bar_embed_tabs = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.bool.abc_action_bar_embed_tabs;
        public static final int abc_allow_stacked_button_bar = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.bool.abc_allow_stacked_button_bar;
        public static final int abc_config_actionMenuItemAllCaps = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.bool.abc_config_actionMenuItemAllCaps;
    }

    public final static class attr {

        public static final int actionBarDivider = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarDivider;
        public static final int actionBarItemBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarItemBackground;
        public static final int actionBarPopupTheme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarPopupTheme;
        public static final int actionBarSize = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarSize;
        public static final int actionBarSplitStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarSplitStyle;
        public static final int actionBarStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarStyle;
        public static final int actionBarTabBarStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarTabBarStyle;
        public static final int actionBarTabStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarTabStyle;
        public static final int actionBarTabTextStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarTabTextStyle;
        public static final int actionBarTheme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarTheme;
        public static final int actionBarWidgetTheme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionBarWidgetTheme;
        public static final int actionButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionButtonStyle;
        public static final int actionDropDownStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionDropDownStyle;
        public static final int actionLayout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionLayout;
        public static final int actionMenuTextAppearance = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionMenuTextAppearance;
        public static final int actionMenuTextColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionMenuTextColor;
        public static final int actionModeBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeBackground;
        public static final int actionModeCloseButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeCloseButtonStyle;
        public static final int actionModeCloseDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeCloseDrawable;
        public static final int actionModeCopyDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeCopyDrawable;
        public static final int actionModeCutDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeCutDrawable;
        public static final int actionModeFindDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeFindDrawable;
        public static final int actionModePasteDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModePasteDrawable;
        public static final int actionModePopupWindowStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModePopupWindowStyle;
        public static final int actionModeSelectAllDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeSelectAllDrawable;
        public static final int actionModeShareDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeShareDrawable;
        public static final int actionModeSplitBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeSplitBackground;
        public static final int actionModeStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeStyle;
        public static final int actionModeWebSearchDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionModeWebSearchDrawable;
        public static final int actionOverflowButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionOverflowButtonStyle;
        public static final int actionOverflowMenuStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionOverflowMenuStyle;
        public static final int actionProviderClass = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionProviderClass;
        public static final int actionViewClass = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.actionViewClass;
        public static final int activityChooserViewStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.activityChooserViewStyle;
        public static final int alertDialogButtonGroupStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alertDialogButtonGroupStyle;
        public static final int alertDialogCenterButtons = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alertDialogCenterButtons;
        public static final int alertDialogStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alertDialogStyle;
        public static final int alertDialogTheme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alertDialogTheme;
        public static final int allowStacking = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.allowStacking;
        public static final int alpha = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alpha;
        public static final int alphabeticModifiers = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.alphabeticModifiers;
        public static final int arrowHeadLength = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.arrowHeadLength;
        public static final int arrowShaftLength = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.arrowShaftLength;
        public static final int autoCompleteTextViewStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoCompleteTextViewStyle;
        public static final int autoSizeMaxTextSize = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoSizeMaxTextSize;
        public static final int autoSizeMinTextSize = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoSizeMinTextSize;
        public static final int autoSizePresetSizes = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoSizePresetSizes;
        public static final int autoSizeStepGranularity = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoSizeStepGranularity;
        public static final int autoSizeTextType = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.autoSizeTextType;
        public static final int background = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.background;
        public static final int backgroundSplit = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.backgroundSplit;
        public static final int backgroundStacked = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.backgroundStacked;
        public static final int backgroundTint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.backgroundTint;
        public static final int backgroundTintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.backgroundTintMode;
        public static final int barLength = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.barLength;
        public static final int borderlessButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.borderlessButtonStyle;
        public static final int buttonBarButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.buttonBarButtonStyle;
        public static final int buttonBarNegativeButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.buttonBarNegativeButtonStyle;
        public static final int buttonBarNeutralButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.buttonBarNeutralButtonStyle;
        public static final int buttonBarPositiveButtonStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.attr.buttonBarPositiveButtonStyle;
    }
}
