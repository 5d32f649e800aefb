package br.com.talrezo.posplug.bas;

public final class R {
    public static final class styleable {

        public static final int DrawerArrowToggle_thickness = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.DrawerArrowToggle_thickness;

        public static final int DrawerArrowToggle_gapBetweenBars = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.DrawerArrowToggle_gapBetweenBars;

        public static final int DrawerArrowToggle_spinBars = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.DrawerArrowToggle_spinBars;

        public static final int[] FontFamily = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily;

        public static final int FontFamily_fontProviderAuthority = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderAuthority;

        public static final int FontFamily_fontProviderCerts = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderCerts;

        public static final int FontFamily_fontProviderFetchStrategy = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderFetchStrategy;

        public static final int FontFamily_fontProviderFetchTimeout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderFetchTimeout;

        public static final int FontFamily_fontProviderPackage = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderPackage;

        public static final int FontFamily_fontProviderQuery = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamily_fontProviderQuery;

        public static final int[] FontFamilyFont = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont;

        public static final int FontFamilyFont_android_font = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_android_font;

        public static final int FontFamilyFont_android_fontStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_android_fontStyle;

        public static final int FontFamilyFont_android_fontVariationSettings = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_android_fontVariationSettings;

        public static final int FontFamilyFont_android_fontWeight = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_android_fontWeight;

        public static final int FontFamilyFont_android_ttcIndex = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_android_ttcIndex;

        public static final int FontFamilyFont_font = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_font;

        public static final int FontFamilyFont_fontStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_fontStyle;

        public static final int FontFamilyFont_fontVariationSettings = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_fontVariationSettings;

        public static final int FontFamilyFont_fontWeight = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_fontWeight;

        public static final int FontFamilyFont_ttcIndex = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.FontFamilyFont_ttcIndex;

        public static final int[] GradientColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor;

        public static final int[] GradientColorItem = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColorItem;

        public static final int GradientColor_android_startColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_startColor;

        public static final int GradientColor_android_endColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_endColor;

        public static final int GradientColor_android_type = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_type;

        public static final int GradientColor_android_centerX = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_centerX;

        public static final int GradientColor_android_centerY = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_centerY;

        public static final int GradientColor_android_gradientRadius = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_gradientRadius;

        public static final int GradientColor_android_tileMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_tileMode;

        public static final int GradientColor_android_centerColor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_centerColor;

        public static final int GradientColor_android_startX = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_startX;

        public static final int GradientColor_android_startY = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_startY;

        public static final int GradientColor_android_endX = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_endX;

        public static final int GradientColor_android_endY = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColor_android_endY;

        public static final int GradientColorItem_android_color = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColorItem_android_color;

        public static final int GradientColorItem_android_offset = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.GradientColorItem_android_offset;

        public static final int[] LinearLayoutCompat = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat;

        public static final int[] LinearLayoutCompat_Layout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_Layout;

        public static final int LinearLayoutCompat_android_gravity = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_android_gravity;

        public static final int LinearLayoutCompat_android_orientation = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_android_orientation;

        public static final int LinearLayoutCompat_android_baselineAligned = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_android_baselineAligned;

        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;

        public static final int LinearLayoutCompat_android_weightSum = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_android_weightSum;

        public static final int LinearLayoutCompat_divider = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_divider;

        public static final int LinearLayoutCompat_dividerPadding = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_dividerPadding;

        public static final int LinearLayoutCompat_measureWithLargestChild = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_measureWithLargestChild;

        public static final int LinearLayoutCompat_showDividers = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_showDividers;

        public static final int LinearLayoutCompat_Layout_android_layout_gravity = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;

        public static final int LinearLayoutCompat_Layout_android_layout_width = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_Layout_android_layout_width;

        public static final int LinearLayoutCompat_Layout_android_layout_height = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_Layout_android_layout_height;

        public static final int LinearLayoutCompat_Layout_android_layout_weight = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;

        public static final int[] ListPopupWindow = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.ListPopupWindow;

        public static final int ListPopupWindow_android_dropDownHorizontalOffset = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;

        public static final int ListPopupWindow_android_dropDownVerticalOffset = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.ListPopupWindow_android_dropDownVerticalOffset;

        public static final int[] MenuGroup = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup;

        public static final int MenuGroup_android_enabled = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_enabled;

        public static final int MenuGroup_android_visible = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_visible;

        public static final int MenuGroup_android_menuCategory = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_menuCategory;

        public static final int MenuGroup_android_orderInCategory = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_orderInCategory;

        public static final int MenuGroup_android_checkableBehavior = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_checkableBehavior;

        public static final int MenuGroup_android_id = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuGroup_android_id;

        public static final int[] MenuItem = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem;

        public static final int MenuItem_android_icon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_icon;

        public static final int MenuItem_android_enabled = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_enabled;

        public static final int MenuItem_android_visible = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_visible;

        public static final int MenuItem_android_id = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_id;

        public static final int MenuItem_android_menuCategory = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_menuCategory;

        public static final int MenuItem_android_orderInCategory = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_orderInCategory;

        public static final int MenuItem_android_title = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_title;

        public static final int MenuItem_android_titleCondensed = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_titleCondensed;

        public static final int MenuItem_android_alphabeticShortcut = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_alphabeticShortcut;

        public static final int MenuItem_android_numericShortcut = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_numericShortcut;

        public static final int MenuItem_android_checkable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_checkable;

        public static final int MenuItem_android_checked = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_checked;

        public static final int MenuItem_android_onClick = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_android_onClick;

        public static final int MenuItem_showAsAction = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_showAsAction;

        public static final int MenuItem_actionLayout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_actionLayout;

        public static final int MenuItem_actionViewClass = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_actionViewClass;

        public static final int MenuItem_actionProviderClass = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_actionProviderClass;

        public static final int MenuItem_contentDescription = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_contentDescription;

        public static final int MenuItem_tooltipText = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_tooltipText;

        public static final int MenuItem_iconTint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_iconTint;

        public static final int MenuItem_iconTintMode = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_iconTintMode;

        public static final int MenuItem_numericModifiers = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_numericModifiers;

        public static final int MenuItem_alphabeticModifiers = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuItem_alphabeticModifiers;

        public static final int[] MenuView = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView;

        public static final int MenuView_android_windowAnimationStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_windowAnimationStyle;

        public static final int MenuView_android_itemTextAppearance = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_itemTextAppearance;

        public static final int MenuView_android_horizontalDivider = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_horizontalDivider;

        public static final int MenuView_android_verticalDivider = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_verticalDivider;

        public static final int MenuView_android_headerBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_headerBackground;

        public static final int MenuView_android_itemBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_itemBackground;

        public static final int MenuView_android_itemIconDisabledAlpha = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_android_itemIconDisabledAlpha;

        public static final int MenuView_preserveIconSpacing = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_preserveIconSpacing;

        public static final int MenuView_subMenuArrow = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.MenuView_subMenuArrow;

        public static final int[] PopupWindow = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindow;

        public static final int[] PopupWindowBackgroundState = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindowBackgroundState;

        public static final int PopupWindow_android_popupBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindow_android_popupBackground;

        public static final int PopupWindow_overlapAnchor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindow_overlapAnchor;

        public static final int PopupWindowBackgroundState_state_above_anchor = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindowBackgroundState_state_above_anchor;

        public static final int PopupWindow_android_popupAnimationStyle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.PopupWindow_android_popupAnimationStyle;

        public static final int[] RecycleListView = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.RecycleListView;

        public static final int RecycleListView_paddingBottomNoButtons = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.RecycleListView_paddingBottomNoButtons;

        public static final int RecycleListView_paddingTopNoTitle = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.RecycleListView_paddingTopNoTitle;

        public static final int[] SearchView = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView;

        public static final int SearchView_android_focusable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_android_focusable;

        public static final int SearchView_android_maxWidth = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_android_maxWidth;

        public static final int SearchView_android_inputType = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_android_inputType;

        public static final int SearchView_android_imeOptions = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_android_imeOptions;

        public static final int SearchView_layout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_layout;

        public static final int SearchView_iconifiedByDefault = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_iconifiedByDefault;

        public static final int SearchView_queryHint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_queryHint;

        public static final int SearchView_defaultQueryHint = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_defaultQueryHint;

        public static final int SearchView_closeIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_closeIcon;

        public static final int SearchView_goIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_goIcon;

        public static final int SearchView_searchIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_searchIcon;

        public static final int SearchView_searchHintIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_searchHintIcon;

        public static final int SearchView_voiceIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_voiceIcon;

        public static final int SearchView_commitIcon = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_commitIcon;

        public static final int SearchView_suggestionRowLayout = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_suggestionRowLayout;

        public static final int SearchView_queryBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_queryBackground;

        public static final int SearchView_submitBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.SearchView_submitBackground;

        public static final int[] Spinner = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner;

        public static final int Spinner_android_popupBackground = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner_android_popupBackground;

        public static final int Spinner_android_dropDownWidth = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner_android_dropDownWidth;

        public static final int Spinner_android_entries = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner_android_entries;

        public static final int Spinner_android_prompt = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner_android_prompt;

        public static final int Spinner_popupTheme = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.Spinner_popupTheme;

        public static final int[] StateListDrawable = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.StateListDrawable;

        public static final int StateListDrawable_android_constantSize = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.StateListDrawable_android_constantSize;

        public static final int StateListDrawable_android_dither = br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R.styleable.StateListDrawable_android_dither;
    }
}
