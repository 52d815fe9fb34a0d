package com.obrario.libcommon;

/**
 * Holds only compile-time int constants and no behaviour. The class is final so it cannot be
 * subclassed, but with no constructor declared Java still gives it a public no-argument one.
 */
public final class R2 {

    /**
     * Every field is a static final int set from a literal, which makes it a constant variable.
     * Java copies its value into each class that reads it, so a change here reaches other classes
     * only when they are recompiled. Reading a field never loads or initializes this class.
     * Because the values are constants, they can be used as annotation arguments and switch case
     * labels. Across this class each integer from 1929 through 2258 appears exactly once, 330
     * values in all, so no two names share a value.
     */
    public static final class styleable {

        /**
         * Declared first but valued 1958, which falls between ActionBar_titleTextStyle at 1957 and
         * ActionMenuItemView_android_minWidth at 1959. Declaration order is not value order
         * anywhere in this class, so never work out a value from where a line sits.
         */
        public static final int ActionBarLayout_android_layout_gravity = 1958;
        /**
         * The ActionBar_ run covers 1929 through 1957, 29 names in one unbroken block. Adding a
         * name inside a run while keeping the values gap-free means shifting every later value by
         * one. Any class compiled against the old numbers then keeps the stale copies until it is
         * rebuilt.
         */
        public static final int ActionBar_background = 1929;
        public static final int ActionBar_backgroundSplit = 1930;
        public static final int ActionBar_backgroundStacked = 1931;
        public static final int ActionBar_contentInsetEnd = 1932;
        public static final int ActionBar_contentInsetEndWithActions = 1933;
        public static final int ActionBar_contentInsetLeft = 1934;
        public static final int ActionBar_contentInsetRight = 1935;
        public static final int ActionBar_contentInsetStart = 1936;
        public static final int ActionBar_contentInsetStartWithNavigation = 1937;
        public static final int ActionBar_customNavigationLayout = 1938;
        public static final int ActionBar_displayOptions = 1939;
        public static final int ActionBar_divider = 1940;
        public static final int ActionBar_elevation = 1941;
        public static final int ActionBar_height = 1942;
        public static final int ActionBar_hideOnContentScroll = 1943;
        public static final int ActionBar_homeAsUpIndicator = 1944;
        public static final int ActionBar_homeLayout = 1945;
        public static final int ActionBar_icon = 1946;
        public static final int ActionBar_indeterminateProgressStyle = 1947;
        public static final int ActionBar_itemPadding = 1948;
        public static final int ActionBar_logo = 1949;
        public static final int ActionBar_navigationMode = 1950;
        public static final int ActionBar_popupTheme = 1951;
        public static final int ActionBar_progressBarPadding = 1952;
        public static final int ActionBar_progressBarStyle = 1953;
        public static final int ActionBar_subtitle = 1954;
        public static final int ActionBar_subtitleTextStyle = 1955;
        public static final int ActionBar_title = 1956;
        public static final int ActionBar_titleTextStyle = 1957;
        public static final int ActionMenuItemView_android_minWidth = 1959;
        public static final int ActionMode_background = 1960;
        public static final int ActionMode_backgroundSplit = 1961;
        public static final int ActionMode_closeItemLayout = 1962;
        public static final int ActionMode_height = 1963;
        public static final int ActionMode_subtitleTextStyle = 1964;
        public static final int ActionMode_titleTextStyle = 1965;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 1966;
        public static final int ActivityChooserView_initialActivityCount = 1967;
        public static final int AlertDialog_android_layout = 1968;
        public static final int AlertDialog_buttonIconDimen = 1969;
        public static final int AlertDialog_buttonPanelSideLayout = 1970;
        public static final int AlertDialog_listItemLayout = 1971;
        public static final int AlertDialog_listLayout = 1972;
        public static final int AlertDialog_multiChoiceItemLayout = 1973;
        public static final int AlertDialog_showTitle = 1974;
        public static final int AlertDialog_singleChoiceItemLayout = 1975;
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 1976;
        public static final int AnimatedStateListDrawableCompat_android_dither = 1977;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 1978;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 1979;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 1980;
        public static final int AnimatedStateListDrawableCompat_android_visible = 1981;
        public static final int AnimatedStateListDrawableItem_android_drawable = 1982;
        public static final int AnimatedStateListDrawableItem_android_id = 1983;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 1984;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 1985;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 1986;
        public static final int AnimatedStateListDrawableTransition_android_toId = 1987;
        /**
         * The AppBarLayoutStates_ names take 1994 to 1997 and AppBarLayout_Layout_ takes 1998 and
         * 1999. Both are declared ahead of the plain AppBarLayout_ names, which hold the lower
         * values 1988 to 1993. The whole AppBarLayout family therefore spans 1988 to 1999 with no
         * gap, even though the lines are not in value order.
         */
        public static final int AppBarLayoutStates_state_collapsed = 1994;
        public static final int AppBarLayoutStates_state_collapsible = 1995;
        public static final int AppBarLayoutStates_state_liftable = 1996;
        public static final int AppBarLayoutStates_state_lifted = 1997;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 1998;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 1999;
        /**
         * 1988 follows AnimatedStateListDrawableTransition_android_toId at 1987. It opens the
         * AppBarLayout family's value range even though it is the seventh name declared in that
         * family.
         */
        public static final int AppBarLayout_android_background = 1988;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 1989;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 1990;
        public static final int AppBarLayout_elevation = 1991;
        public static final int AppBarLayout_expanded = 1992;
        public static final int AppBarLayout_liftOnScroll = 1993;
        public static final int AppCompatImageView_android_src = 2000;
        public static final int AppCompatImageView_srcCompat = 2001;
        public static final int AppCompatImageView_tint = 2002;
        public static final int AppCompatImageView_tintMode = 2003;
        public static final int AppCompatSeekBar_android_thumb = 2004;
        public static final int AppCompatSeekBar_tickMark = 2005;
        public static final int AppCompatSeekBar_tickMarkTint = 2006;
        public static final int AppCompatSeekBar_tickMarkTintMode = 2007;
        public static final int AppCompatTextHelper_android_drawableBottom = 2008;
        public static final int AppCompatTextHelper_android_drawableEnd = 2009;
        public static final int AppCompatTextHelper_android_drawableLeft = 2010;
        public static final int AppCompatTextHelper_android_drawableRight = 2011;
        public static final int AppCompatTextHelper_android_drawableStart = 2012;
        public static final int AppCompatTextHelper_android_drawableTop = 2013;
        public static final int AppCompatTextHelper_android_textAppearance = 2014;
        public static final int AppCompatTextView_android_textAppearance = 2015;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 2016;
        public static final int AppCompatTextView_autoSizeMinTextSize = 2017;
        public static final int AppCompatTextView_autoSizePresetSizes = 2018;
        public static final int AppCompatTextView_autoSizeStepGranularity = 2019;
        public static final int AppCompatTextView_autoSizeTextType = 2020;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 2021;
        public static final int AppCompatTextView_fontFamily = 2022;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 2023;
        public static final int AppCompatTextView_lineHeight = 2024;
        public static final int AppCompatTextView_textAllCaps = 2025;
        /**
         * The AppCompatTheme_ run is the largest block, 121 names from 2026 through 2146. Its last
         * value, 2146, sits right before BottomAppBar_backgroundTint at 2147.
         */
        public static final int AppCompatTheme_actionBarDivider = 2026;
        public static final int AppCompatTheme_actionBarItemBackground = 2027;
        public static final int AppCompatTheme_actionBarPopupTheme = 2028;
        public static final int AppCompatTheme_actionBarSize = 2029;
        public static final int AppCompatTheme_actionBarSplitStyle = 2030;
        public static final int AppCompatTheme_actionBarStyle = 2031;
        public static final int AppCompatTheme_actionBarTabBarStyle = 2032;
        public static final int AppCompatTheme_actionBarTabStyle = 2033;
        public static final int AppCompatTheme_actionBarTabTextStyle = 2034;
        public static final int AppCompatTheme_actionBarTheme = 2035;
        public static final int AppCompatTheme_actionBarWidgetTheme = 2036;
        public static final int AppCompatTheme_actionButtonStyle = 2037;
        public static final int AppCompatTheme_actionDropDownStyle = 2038;
        public static final int AppCompatTheme_actionMenuTextAppearance = 2039;
        public static final int AppCompatTheme_actionMenuTextColor = 2040;
        public static final int AppCompatTheme_actionModeBackground = 2041;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 2042;
        public static final int AppCompatTheme_actionModeCloseDrawable = 2043;
        public static final int AppCompatTheme_actionModeCopyDrawable = 2044;
        public static final int AppCompatTheme_actionModeCutDrawable = 2045;
        public static final int AppCompatTheme_actionModeFindDrawable = 2046;
        public static final int AppCompatTheme_actionModePasteDrawable = 2047;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 2048;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 2049;
        public static final int AppCompatTheme_actionModeShareDrawable = 2050;
        public static final int AppCompatTheme_actionModeSplitBackground = 2051;
        public static final int AppCompatTheme_actionModeStyle = 2052;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 2053;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 2054;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 2055;
        public static final int AppCompatTheme_activityChooserViewStyle = 2056;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 2057;
        public static final int AppCompatTheme_alertDialogCenterButtons = 2058;
        public static final int AppCompatTheme_alertDialogStyle = 2059;
        public static final int AppCompatTheme_alertDialogTheme = 2060;
        public static final int AppCompatTheme_android_windowAnimationStyle = 2061;
        public static final int AppCompatTheme_android_windowIsFloating = 2062;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 2063;
        public static final int AppCompatTheme_borderlessButtonStyle = 2064;
        public static final int AppCompatTheme_buttonBarButtonStyle = 2065;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 2066;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 2067;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 2068;
        public static final int AppCompatTheme_buttonBarStyle = 2069;
        public static final int AppCompatTheme_buttonStyle = 2070;
        public static final int AppCompatTheme_buttonStyleSmall = 2071;
        public static final int AppCompatTheme_checkboxStyle = 2072;
        public static final int AppCompatTheme_checkedTextViewStyle = 2073;
        public static final int AppCompatTheme_colorAccent = 2074;
        public static final int AppCompatTheme_colorBackgroundFloating = 2075;
        public static final int AppCompatTheme_colorButtonNormal = 2076;
        public static final int AppCompatTheme_colorControlActivated = 2077;
        public static final int AppCompatTheme_colorControlHighlight = 2078;
        public static final int AppCompatTheme_colorControlNormal = 2079;
        public static final int AppCompatTheme_colorError = 2080;
        public static final int AppCompatTheme_colorPrimary = 2081;
        public static final int AppCompatTheme_colorPrimaryDark = 2082;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 2083;
        public static final int AppCompatTheme_controlBackground = 2084;
        public static final int AppCompatTheme_dialogCornerRadius = 2085;
        public static final int AppCompatTheme_dialogPreferredPadding = 2086;
        public static final int AppCompatTheme_dialogTheme = 2087;
        public static final int AppCompatTheme_dividerHorizontal = 2088;
        public static final int AppCompatTheme_dividerVertical = 2089;
        public static final int AppCompatTheme_dropDownListViewStyle = 2090;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 2091;
        public static final int AppCompatTheme_editTextBackground = 2092;
        public static final int AppCompatTheme_editTextColor = 2093;
        public static final int AppCompatTheme_editTextStyle = 2094;
        public static final int AppCompatTheme_homeAsUpIndicator = 2095;
        public static final int AppCompatTheme_imageButtonStyle = 2096;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 2097;
        public static final int AppCompatTheme_listDividerAlertDialog = 2098;
        public static final int AppCompatTheme_listMenuViewStyle = 2099;
        public static final int AppCompatTheme_listPopupWindowStyle = 2100;
        public static final int AppCompatTheme_listPreferredItemHeight = 2101;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 2102;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 2103;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 2104;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 2105;
        public static final int AppCompatTheme_panelBackground = 2106;
        public static final int AppCompatTheme_panelMenuListTheme = 2107;
        public static final int AppCompatTheme_panelMenuListWidth = 2108;
        public static final int AppCompatTheme_popupMenuStyle = 2109;
        public static final int AppCompatTheme_popupWindowStyle = 2110;
        public static final int AppCompatTheme_radioButtonStyle = 2111;
        public static final int AppCompatTheme_ratingBarStyle = 2112;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 2113;
        public static final int AppCompatTheme_ratingBarStyleSmall = 2114;
        public static final int AppCompatTheme_searchViewStyle = 2115;
        public static final int AppCompatTheme_seekBarStyle = 2116;
        public static final int AppCompatTheme_selectableItemBackground = 2117;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 2118;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 2119;
        public static final int AppCompatTheme_spinnerStyle = 2120;
        public static final int AppCompatTheme_switchStyle = 2121;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 2122;
        public static final int AppCompatTheme_textAppearanceListItem = 2123;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 2124;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 2125;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 2126;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 2127;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 2128;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 2129;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 2130;
        public static final int AppCompatTheme_textColorSearchUrl = 2131;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 2132;
        public static final int AppCompatTheme_toolbarStyle = 2133;
        public static final int AppCompatTheme_tooltipForegroundColor = 2134;
        public static final int AppCompatTheme_tooltipFrameBackground = 2135;
        public static final int AppCompatTheme_viewInflaterClass = 2136;
        public static final int AppCompatTheme_windowActionBar = 2137;
        public static final int AppCompatTheme_windowActionBarOverlay = 2138;
        public static final int AppCompatTheme_windowActionModeOverlay = 2139;
        public static final int AppCompatTheme_windowFixedHeightMajor = 2140;
        public static final int AppCompatTheme_windowFixedHeightMinor = 2141;
        public static final int AppCompatTheme_windowFixedWidthMajor = 2142;
        public static final int AppCompatTheme_windowFixedWidthMinor = 2143;
        public static final int AppCompatTheme_windowMinWidthMajor = 2144;
        public static final int AppCompatTheme_windowMinWidthMinor = 2145;
        public static final int AppCompatTheme_windowNoTitle = 2146;
        /**
         * From BottomAppBar_ through CardView_ the values run in declaration order: 2147 to 2152,
         * 2153 to 2162, 2163 to 2166, 2167, then 2168 to 2180. Here a line's position does match
         * its value.
         */
        public static final int BottomAppBar_backgroundTint = 2147;
        public static final int BottomAppBar_fabAlignmentMode = 2148;
        public static final int BottomAppBar_fabCradleMargin = 2149;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 2150;
        public static final int BottomAppBar_fabCradleVerticalOffset = 2151;
        public static final int BottomAppBar_hideOnScroll = 2152;
        public static final int BottomNavigationView_elevation = 2153;
        public static final int BottomNavigationView_itemBackground = 2154;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 2155;
        public static final int BottomNavigationView_itemIconSize = 2156;
        public static final int BottomNavigationView_itemIconTint = 2157;
        public static final int BottomNavigationView_itemTextAppearanceActive = 2158;
        public static final int BottomNavigationView_itemTextAppearanceInactive = 2159;
        public static final int BottomNavigationView_itemTextColor = 2160;
        public static final int BottomNavigationView_labelVisibilityMode = 2161;
        public static final int BottomNavigationView_menu = 2162;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 2163;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 2164;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 2165;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 2166;
        public static final int ButtonBarLayout_allowStacking = 2167;
        public static final int CardView_android_minHeight = 2168;
        public static final int CardView_android_minWidth = 2169;
        public static final int CardView_cardBackgroundColor = 2170;
        public static final int CardView_cardCornerRadius = 2171;
        public static final int CardView_cardElevation = 2172;
        public static final int CardView_cardMaxElevation = 2173;
        public static final int CardView_cardPreventCornerOverlap = 2174;
        public static final int CardView_cardUseCompatPadding = 2175;
        public static final int CardView_contentPadding = 2176;
        public static final int CardView_contentPaddingBottom = 2177;
        public static final int CardView_contentPaddingLeft = 2178;
        public static final int CardView_contentPaddingRight = 2179;
        public static final int CardView_contentPaddingTop = 2180;
        /**
         * The Chip_ run takes 2181 through 2214, 34 names. ChipGroup_ continues straight on at
         * 2215, so the two families together cover 2181 to 2220.
         */
        public static final int Chip_android_checkable = 2181;
        public static final int Chip_android_ellipsize = 2182;
        public static final int Chip_android_maxWidth = 2183;
        public static final int Chip_android_text = 2184;
        public static final int Chip_android_textAppearance = 2185;
        public static final int Chip_checkedIcon = 2186;
        public static final int Chip_checkedIconEnabled = 2187;
        public static final int Chip_checkedIconVisible = 2188;
        public static final int Chip_chipBackgroundColor = 2189;
        public static final int Chip_chipCornerRadius = 2190;
        public static final int Chip_chipEndPadding = 2191;
        public static final int Chip_chipIcon = 2192;
        public static final int Chip_chipIconEnabled = 2193;
        public static final int Chip_chipIconSize = 2194;
        public static final int Chip_chipIconTint = 2195;
        public static final int Chip_chipIconVisible = 2196;
        public static final int Chip_chipMinHeight = 2197;
        public static final int Chip_chipStartPadding = 2198;
        public static final int Chip_chipStrokeColor = 2199;
        public static final int Chip_chipStrokeWidth = 2200;
        public static final int Chip_closeIcon = 2201;
        public static final int Chip_closeIconEnabled = 2202;
        public static final int Chip_closeIconEndPadding = 2203;
        public static final int Chip_closeIconSize = 2204;
        public static final int Chip_closeIconStartPadding = 2205;
        public static final int Chip_closeIconTint = 2206;
        public static final int Chip_closeIconVisible = 2207;
        public static final int Chip_hideMotionSpec = 2208;
        public static final int Chip_iconEndPadding = 2209;
        public static final int Chip_iconStartPadding = 2210;
        public static final int Chip_rippleColor = 2211;
        public static final int Chip_showMotionSpec = 2212;
        public static final int Chip_textEndPadding = 2213;
        public static final int Chip_textStartPadding = 2214;
        /**
         * ChipGroup_singleSelection at 2220 is followed by CircleView_circleColor at 2221. That
         * single value is the whole CircleView family.
         */
        public static final int ChipGroup_checkedChip = 2215;
        public static final int ChipGroup_chipSpacing = 2216;
        public static final int ChipGroup_chipSpacingHorizontal = 2217;
        public static final int ChipGroup_chipSpacingVertical = 2218;
        public static final int ChipGroup_singleLine = 2219;
        public static final int ChipGroup_singleSelection = 2220;
        public static final int CircleView_circleColor = 2221;
        /**
         * The CollapsingToolbarLayout_Layout_ names are declared first but hold the highest values
         * in their family, 2238 and 2239. The plain CollapsingToolbarLayout_ names below them take
         * 2222 to 2237.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 2238;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 2239;
        /**
         * 2222 comes right after CircleView_circleColor at 2221. The 16 names from here through
         * toolbarId at 2237 fill the range below the two Layout values declared above.
         */
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 2222;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 2223;
        public static final int CollapsingToolbarLayout_contentScrim = 2224;
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 2225;
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 2226;
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 2227;
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 2228;
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 2229;
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 2230;
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 2231;
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 2232;
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 2233;
        public static final int CollapsingToolbarLayout_statusBarScrim = 2234;
        public static final int CollapsingToolbarLayout_title = 2235;
        public static final int CollapsingToolbarLayout_titleEnabled = 2236;
        public static final int CollapsingToolbarLayout_toolbarId = 2237;
        /**
         * ColorStateListItem_ resumes at 2240, just past the CollapsingToolbarLayout_Layout_ high
         * end of 2239, and runs to 2242.
         */
        public static final int ColorStateListItem_alpha = 2240;
        public static final int ColorStateListItem_android_alpha = 2241;
        public static final int ColorStateListItem_android_color = 2242;
        public static final int CompoundButton_android_button = 2243;
        public static final int CompoundButton_buttonTint = 2244;
        public static final int CompoundButton_buttonTintMode = 2245;
        /**
         * The same pattern as CollapsingToolbarLayout: the CoordinatorLayout_Layout_ names take
         * 2248 to 2254 yet are declared ahead of keylines and statusBarBackground, which hold 2246
         * and 2247.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 2248;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2249;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2250;
        public static final int CoordinatorLayout_Layout_layout_behavior = 2251;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 2252;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 2253;
        public static final int CoordinatorLayout_Layout_layout_keyline = 2254;
        /**
         * 2246 follows CompoundButton_buttonTintMode at 2245. keylines and statusBarBackground are
         * the two lowest values in the CoordinatorLayout family despite being declared last.
         */
        public static final int CoordinatorLayout_keylines = 2246;
        public static final int CoordinatorLayout_statusBarBackground = 2247;
        /**
         * DesignTheme_ starts at 2255, one past CoordinatorLayout_Layout_layout_keyline at 2254.
         */
        public static final int DesignTheme_bottomSheetDialogTheme = 2255;
        public static final int DesignTheme_bottomSheetStyle = 2256;
        public static final int DrawerArrowToggle_arrowHeadLength = 2257;
        /**
         * 2258 is the highest value in this class. A name added after it without renumbering the
         * rest would take 2259 to keep the range unbroken.
         */
        public static final int DrawerArrowToggle_arrowShaftLength = 2258;
    }
}
