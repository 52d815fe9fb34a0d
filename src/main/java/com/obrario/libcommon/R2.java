/*
 * Maps 1437 names to int constants held in nine nested classes grouped by kind. Each class takes
 * its own block of numbers, and the blocks never overlap, so no two fields anywhere in R2 share a
 * value. bool starts at 528, and color, dimen, drawable, id, integer and layout follow edge to
 * edge up to 1349. style then takes 1425 through 1686, and styleable takes two runs ending at
 * 2635. There are no methods and no state; the classes only carry constants that other code reads
 * by qualified name.
 */
package com.obrario.libcommon;

/**
 * R2 declares nothing of its own beyond the nine nested classes, so every reference goes through a
 * qualifier such as R2.id or R2.layout. That qualifier matters: layout and id both declare
 * design_menu_item_action_area, yet R2.layout.design_menu_item_action_area is 1309 and
 * R2.id.design_menu_item_action_area is 1110. Because every value in R2 is distinct, fields from
 * different nested classes can be mixed as case labels in one switch without a duplicate-label
 * error. A value seen at run time, such as 1956, also leads back to exactly one name, here
 * ActionBar_title.
 */
public final class R2 {

    /**
     * Every field is a static final int set from a literal, which makes it a constant variable.
     * Java copies its value into each class that reads it, so a change here reaches other classes
     * only when they are recompiled. Reading a field never loads or initializes this class.
     * Because the values are constants, they can be used as annotation arguments and switch case
     * labels. Across this class each integer from 1929 through 2258 and from 2613 through 2635
     * appears exactly once, 353 values in all, so no two names share a value.
     */
    public static final class styleable {

        /**
         * Although this name is declared first, its value 1958 sits right after the ActionBar run
         * below, which spans 1929 to 1957. In a few places in styleable, value order does not
         * follow declaration order. When choosing a number for a new name, look at the values
         * already used, not at which neighbor the new line is declared beside, or a duplicate is
         * easy to create.
         */
        public static final int ActionBarLayout_android_layout_gravity = 1958;
        /**
         * The ActionBar group holds 29 names on consecutive values, 1929 through 1957, in
         * declaration order. Each attribute has its own value: for example, ActionBar_title is
         * 1956 and ActionBar_subtitle is 1954. 1929 is the lowest value in styleable, and no field
         * in R2 uses anything from 1687 through 1928.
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
        /**
         * ActionMenuItemView has a single name, 1959. It fills the one slot between
         * ActionBarLayout at 1958 and the ActionMode run that starts at 1960, so ActionBar,
         * ActionBarLayout, ActionMenuItemView and ActionMode together cover 1929 to 1965 with no
         * hole.
         */
        public static final int ActionMenuItemView_android_minWidth = 1959;
        /**
         * ActionMode covers 1960 to 1965, six names. Five of them share their trailing words with
         * ActionBar names, yet each pair has separate values. For example, ActionMode_height is
         * 1963 and ActionBar_height is 1942, so code that compares or switches on them can tell
         * them apart.
         */
        public static final int ActionMode_background = 1960;
        public static final int ActionMode_backgroundSplit = 1961;
        public static final int ActionMode_closeItemLayout = 1962;
        public static final int ActionMode_height = 1963;
        public static final int ActionMode_subtitleTextStyle = 1964;
        public static final int ActionMode_titleTextStyle = 1965;
        /**
         * ActivityChooserView takes only 1966 and 1967. Groups with one or two names still get
         * values of their own rather than reusing a neighbor's, which keeps every value in
         * styleable distinct.
         */
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 1966;
        public static final int ActivityChooserView_initialActivityCount = 1967;
        /**
         * AlertDialog runs from 1968 to 1975, eight names. AlertDialog_android_layout at 1968
         * carries an android_ part, and such names are numbered in the same sequence as the rest
         * of their group, not in a separate block.
         */
        public static final int AlertDialog_android_layout = 1968;
        public static final int AlertDialog_buttonIconDimen = 1969;
        public static final int AlertDialog_buttonPanelSideLayout = 1970;
        public static final int AlertDialog_listItemLayout = 1971;
        public static final int AlertDialog_listLayout = 1972;
        public static final int AlertDialog_multiChoiceItemLayout = 1973;
        public static final int AlertDialog_showTitle = 1974;
        public static final int AlertDialog_singleChoiceItemLayout = 1975;
        /**
         * The three AnimatedStateListDrawable groups, Compat, Item and Transition, take twelve
         * consecutive values, 1976 through 1987, split six, two and four. Item and Transition each
         * declare an android_drawable name, at 1982 and 1984. These are different numbers, so
         * reading the constant from the wrong group yields another attribute's value, and the
         * group prefix must be chosen with care.
         */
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
         * AppBarLayoutStates is declared ahead of the plain AppBarLayout names but numbered after
         * them. AppBarLayout uses 1988 to 1993, AppBarLayoutStates 1994 to 1997, and
         * AppBarLayout_Layout 1998 and 1999. Read in declaration order, the values go 1994 up to
         * 1999 and then drop back to 1988. The last name declared in this block is therefore not
         * the highest.
         */
        public static final int AppBarLayoutStates_state_collapsed = 1994;
        public static final int AppBarLayoutStates_state_collapsible = 1995;
        public static final int AppBarLayoutStates_state_liftable = 1996;
        public static final int AppBarLayoutStates_state_lifted = 1997;
        /**
         * AppBarLayout_Layout carries two names, 1998 and 1999, which close the twelve-value block
         * that begins at 1988. Layout here is part of the group name, and the group gets values
         * distinct from plain AppBarLayout. The CollapsingToolbarLayout_Layout and
         * CoordinatorLayout_Layout groups further down follow the same arrangement.
         */
        public static final int AppBarLayout_Layout_layout_scrollFlags = 1998;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 1999;
        /**
         * The plain AppBarLayout group holds the lowest values of its block, 1988 through 1993,
         * even though it is declared last of the three. After liftOnScroll at 1993, the next
         * declared name, AppCompatImageView_android_src, takes 2000, because 1994 to 1999 were
         * already used by the two groups declared above.
         */
        public static final int AppBarLayout_android_background = 1988;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 1989;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 1990;
        public static final int AppBarLayout_elevation = 1991;
        public static final int AppBarLayout_expanded = 1992;
        public static final int AppBarLayout_liftOnScroll = 1993;
        /**
         * From here through the end of AppCompatTheme, values rise by exactly one per declaration,
         * from 2000 to 2146, so within this stretch a name's position gives its value.
         * AppCompatImageView takes the first four, 2000 to 2003.
         */
        public static final int AppCompatImageView_android_src = 2000;
        public static final int AppCompatImageView_srcCompat = 2001;
        public static final int AppCompatImageView_tint = 2002;
        public static final int AppCompatImageView_tintMode = 2003;
        /**
         * AppCompatSeekBar takes 2004 to 2007. tickMark, tickMarkTint and tickMarkTintMode are
         * three separate values, 2005, 2006 and 2007. Each is a full constant in its own right,
         * not a base plus an offset to be added by readers.
         */
        public static final int AppCompatSeekBar_android_thumb = 2004;
        public static final int AppCompatSeekBar_tickMark = 2005;
        public static final int AppCompatSeekBar_tickMarkTint = 2006;
        public static final int AppCompatSeekBar_tickMarkTintMode = 2007;
        /**
         * AppCompatTextHelper takes seven values, 2008 to 2014. Both this group and
         * AppCompatTextView declare an android_textAppearance name, at 2014 and 2015. They are
         * adjacent but distinct, so the group prefix decides which one is read.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 2008;
        public static final int AppCompatTextHelper_android_drawableEnd = 2009;
        public static final int AppCompatTextHelper_android_drawableLeft = 2010;
        public static final int AppCompatTextHelper_android_drawableRight = 2011;
        public static final int AppCompatTextHelper_android_drawableStart = 2012;
        public static final int AppCompatTextHelper_android_drawableTop = 2013;
        public static final int AppCompatTextHelper_android_textAppearance = 2014;
        /**
         * AppCompatTextView spans 2015 to 2025, eleven names. They include five autoSize names on
         * 2016 through 2020, each of them a separate value.
         */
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
         * AppCompatTheme is the largest group: 121 names on 2026 through 2146, one per declaration
         * with no gaps. Its homeAsUpIndicator at 2095 is a different value from
         * ActionBar_homeAsUpIndicator at 1944, although the trailing part of the two names
         * matches.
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
        /**
         * Two android_ names sit in the middle of AppCompatTheme, at 2061 and 2062. They are
         * numbered in line with the group's other names, in character order, rather than kept
         * apart at either end of the group.
         */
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
        /**
         * The names from colorAccent to colorSwitchThumbNormal form a ten-value stretch, 2074 to
         * 2083. Like the rest of the group, they are ordered by the characters of their names, and
         * each is one above the one before it.
         */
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
        /**
         * windowNoTitle, at 2146, is the last AppCompatTheme value. The window names from
         * windowActionBar at 2137 through here account for ten of the group's 121.
         */
        public static final int AppCompatTheme_windowNoTitle = 2146;
        /**
         * BottomAppBar takes 2147 to 2152, six names, continuing straight on from AppCompatTheme's
         * last value with no number skipped.
         */
        public static final int BottomAppBar_backgroundTint = 2147;
        public static final int BottomAppBar_fabAlignmentMode = 2148;
        public static final int BottomAppBar_fabCradleMargin = 2149;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 2150;
        public static final int BottomAppBar_fabCradleVerticalOffset = 2151;
        public static final int BottomAppBar_hideOnScroll = 2152;
        /**
         * BottomNavigationView spans 2153 to 2162, ten names. Its elevation at 2153 is distinct
         * from AppBarLayout_elevation at 1991 and ActionBar_elevation at 1941, so the same
         * attribute word in different groups never yields the same number.
         */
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
        /**
         * BottomSheetBehavior_Layout takes 2163 to 2166. With only this one BottomSheetBehavior
         * group declared, its numbering matches its place in the list, unlike the AppBarLayout,
         * CollapsingToolbarLayout and CoordinatorLayout cases.
         */
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 2163;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 2164;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 2165;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 2166;
        /**
         * ButtonBarLayout has one name, 2167, which sits between BottomSheetBehavior_Layout and
         * CardView in both declaration and value order.
         */
        public static final int ButtonBarLayout_allowStacking = 2167;
        /**
         * CardView holds 13 names, 2168 to 2180. style also declares a field named CardView, with
         * the value 1621. The two live in different nested classes, so R2.style.CardView and, say,
         * R2.styleable.CardView_cardElevation at 2172 never clash.
         */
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
         * Chip is the second largest group, 34 names from 2181 to 2214. Chip is declared before
         * ChipGroup and also numbered before it, the same value order as ActionBar before
         * ActionBarLayout. For Chip, though, declaration order agrees with the values, while for
         * ActionBarLayout it does not.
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
         * ChipGroup follows at 2215 to 2220, six names. Its checkedChip at 2215 is one above
         * Chip_textStartPadding at 2214.
         */
        public static final int ChipGroup_checkedChip = 2215;
        public static final int ChipGroup_chipSpacing = 2216;
        public static final int ChipGroup_chipSpacingHorizontal = 2217;
        public static final int ChipGroup_chipSpacingVertical = 2218;
        public static final int ChipGroup_singleLine = 2219;
        public static final int ChipGroup_singleSelection = 2220;
        /**
         * CircleView_circleColor, 2221, is a one-name group that sits just below the
         * CollapsingToolbarLayout block, which starts at 2222.
         */
        public static final int CircleView_circleColor = 2221;
        /**
         * As with AppBarLayout, the Layout group is declared first but numbered last. These two
         * names are 2238 and 2239, while the sixteen plain CollapsingToolbarLayout names below run
         * from 2222 to 2237. Together the two groups fill 2222 to 2239 exactly.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 2238;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 2239;
        /**
         * The plain CollapsingToolbarLayout run starts here at 2222 and ends with toolbarId at
         * 2237, the value just below the Layout group declared above.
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
         * ColorStateListItem has three names, 2240 to 2242. alpha at 2240 and android_alpha at
         * 2241 are separate values despite the shared word.
         */
        public static final int ColorStateListItem_alpha = 2240;
        public static final int ColorStateListItem_android_alpha = 2241;
        public static final int ColorStateListItem_android_color = 2242;
        /**
         * CompoundButton spans 2243 to 2245, three names, directly after ColorStateListItem.
         */
        public static final int CompoundButton_android_button = 2243;
        public static final int CompoundButton_buttonTint = 2244;
        public static final int CompoundButton_buttonTintMode = 2245;
        /**
         * CoordinatorLayout_Layout is again declared before the plain group and numbered after it.
         * These seven names run from 2248 to 2254, while keylines and statusBarBackground below
         * take 2246 and 2247. CoordinatorLayout_Layout_android_layout_gravity at 2248 is a
         * different value from ActionBarLayout_android_layout_gravity at 1958.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 2248;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2249;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2250;
        public static final int CoordinatorLayout_Layout_layout_behavior = 2251;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 2252;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 2253;
        public static final int CoordinatorLayout_Layout_layout_keyline = 2254;
        /**
         * keylines and statusBarBackground are the two plain CoordinatorLayout names, 2246 and
         * 2247. They fill the two values just below the Layout group's 2248.
         */
        public static final int CoordinatorLayout_keylines = 2246;
        public static final int CoordinatorLayout_statusBarBackground = 2247;
        /**
         * DesignTheme takes 2255 and 2256, the two values between CoordinatorLayout_Layout's last
         * at 2254 and DrawerArrowToggle.
         */
        public static final int DesignTheme_bottomSheetDialogTheme = 2255;
        public static final int DesignTheme_bottomSheetStyle = 2256;
        /**
         * arrowHeadLength at 2257 is one of the last two values in the first run; the next name
         * declared after its neighbor jumps to 2613.
         */
        public static final int DrawerArrowToggle_arrowHeadLength = 2257;
        /**
         * 2258 is the highest value of the first run. A name added after it without renumbering the
         * rest would take 2259 to keep that run unbroken.
         */
        public static final int DrawerArrowToggle_arrowShaftLength = 2258;
        /**
         * TwinklingRefreshLayout opens the second run at 2613. No field in R2 takes 2259 through
         * 2612, 354 values, so this group and the ones after it stand apart from the first run.
         * Its twelve names cover 2613 to 2624.
         */
        public static final int TwinklingRefreshLayout_tr_enable_refresh = 2613;
        public static final int TwinklingRefreshLayout_tr_floatRefresh = 2614;
        public static final int TwinklingRefreshLayout_tr_head_height = 2615;
        public static final int TwinklingRefreshLayout_tr_headerView = 2616;
        public static final int TwinklingRefreshLayout_tr_max_bottom_height = 2617;
        public static final int TwinklingRefreshLayout_tr_max_head_height = 2618;
        public static final int TwinklingRefreshLayout_tr_overscroll_bottom_show = 2619;
        public static final int TwinklingRefreshLayout_tr_overscroll_height = 2620;
        public static final int TwinklingRefreshLayout_tr_overscroll_top_show = 2621;
        public static final int TwinklingRefreshLayout_tr_pureScrollMode_on = 2622;
        public static final int TwinklingRefreshLayout_tr_showLoadingWhenOverScroll = 2623;
        public static final int TwinklingRefreshLayout_tr_showRefreshingWhenOverScroll = 2624;
        /**
         * View takes 2625 to 2629, five names. View_android_theme at 2626 and View_theme at 2629
         * are distinct values, so the android_ part of a name is significant.
         */
        public static final int View_android_focusable = 2625;
        public static final int View_android_theme = 2626;
        public static final int View_paddingEnd = 2627;
        public static final int View_paddingStart = 2628;
        public static final int View_theme = 2629;
        /**
         * ViewBackgroundHelper spans 2630 to 2632. Its android_background is a different number
         * from AppBarLayout_android_background at 1988.
         */
        public static final int ViewBackgroundHelper_android_background = 2630;
        public static final int ViewBackgroundHelper_backgroundTint = 2631;
        public static final int ViewBackgroundHelper_backgroundTintMode = 2632;
        /**
         * ViewStubCompat takes 2633 to 2635, three names, ending the second run.
         */
        public static final int ViewStubCompat_android_id = 2633;
        public static final int ViewStubCompat_android_inflatedId = 2634;
        /**
         * ViewStubCompat_android_layout, at 2635, is the highest value anywhere in R2. It shares
         * the android_layout ending with AlertDialog_android_layout at 1968, but the values
         * differ.
         */
        public static final int ViewStubCompat_android_layout = 2635;
    }

    /**
     * The style class gives 262 names the consecutive values 1425 through 1686, one per
     * declaration in order, with no gaps and no out-of-order entries. Its block sits between
     * layout, which ends at 1349, and styleable, and nothing uses 1350 through 1424. Inserting a
     * name mid-list while keeping the one-step pattern means raising every later value by one. For
     * example, a name put between the first two values pushes AlertDialog_AppCompat to 1427 and
     * the last name to 1687.
     */
    public static final class style {
        /**
         * 1425 is the lowest style value, so subtracting 1425 from a value gives the name's
         * position in the list. ActionSheetDialogAnimation is position 0, and
         * TextAppearance_AppCompat at 1656 is position 231.
         */
        public static final int ActionSheetDialogAnimation = 1425;
        public static final int AlertDialog_AppCompat = 1426;
        public static final int AlertDialog_AppCompat_Light = 1427;
        public static final int Animation_AppCompat_Dialog = 1428;
        public static final int Animation_AppCompat_DropDownUp = 1429;
        public static final int Animation_AppCompat_Tooltip = 1430;
        public static final int Animation_Design_BottomSheetDialog = 1431;
        /**
         * Every name that starts with Base_ falls in one unbroken stretch, 1432 to 1619: 188
         * names, from Base_AlertDialog_AppCompat to
         * Base_Widget_MaterialComponents_TextInputLayout.
         */
        public static final int Base_AlertDialog_AppCompat = 1432;
        public static final int Base_AlertDialog_AppCompat_Light = 1433;
        public static final int Base_Animation_AppCompat_Dialog = 1434;
        public static final int Base_Animation_AppCompat_DropDownUp = 1435;
        public static final int Base_Animation_AppCompat_Tooltip = 1436;
        public static final int Base_CardView = 1437;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 1438;
        public static final int Base_DialogWindowTitle_AppCompat = 1439;
        public static final int Base_TextAppearance_AppCompat = 1440;
        public static final int Base_TextAppearance_AppCompat_Body1 = 1441;
        public static final int Base_TextAppearance_AppCompat_Body2 = 1442;
        public static final int Base_TextAppearance_AppCompat_Button = 1443;
        public static final int Base_TextAppearance_AppCompat_Caption = 1444;
        public static final int Base_TextAppearance_AppCompat_Display1 = 1445;
        public static final int Base_TextAppearance_AppCompat_Display2 = 1446;
        public static final int Base_TextAppearance_AppCompat_Display3 = 1447;
        public static final int Base_TextAppearance_AppCompat_Display4 = 1448;
        public static final int Base_TextAppearance_AppCompat_Headline = 1449;
        public static final int Base_TextAppearance_AppCompat_Inverse = 1450;
        public static final int Base_TextAppearance_AppCompat_Large = 1451;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 1452;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1453;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1454;
        public static final int Base_TextAppearance_AppCompat_Medium = 1455;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 1456;
        public static final int Base_TextAppearance_AppCompat_Menu = 1457;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 1458;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 1459;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 1460;
        public static final int Base_TextAppearance_AppCompat_Small = 1461;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 1462;
        public static final int Base_TextAppearance_AppCompat_Subhead = 1463;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 1464;
        public static final int Base_TextAppearance_AppCompat_Title = 1465;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 1466;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 1467;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 1468;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1469;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1470;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 1471;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1472;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1473;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 1474;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 1475;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1476;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 1477;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 1478;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 1479;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 1480;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 1481;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 1482;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 1483;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1484;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1485;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1486;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 1487;
        /**
         * The Base_ThemeOverlay names come before the Base_Theme_ names that start at 1497: 1488
         * to 1494 for AppCompat, then 1495 and 1496 for MaterialComponents. An uppercase O sorts
         * ahead of the underscore, and the values follow that same order.
         */
        public static final int Base_ThemeOverlay_AppCompat = 1488;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 1489;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 1490;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 1491;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 1492;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 1493;
        public static final int Base_ThemeOverlay_AppCompat_Light = 1494;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 1495;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 1496;
        public static final int Base_Theme_AppCompat = 1497;
        public static final int Base_Theme_AppCompat_CompactMenu = 1498;
        public static final int Base_Theme_AppCompat_Dialog = 1499;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 1500;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 1501;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 1502;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 1503;
        public static final int Base_Theme_AppCompat_Light = 1504;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 1505;
        public static final int Base_Theme_AppCompat_Light_Dialog = 1506;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 1507;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 1508;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 1509;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 1510;
        public static final int Base_Theme_MaterialComponents = 1511;
        public static final int Base_Theme_MaterialComponents_Bridge = 1512;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 1513;
        public static final int Base_Theme_MaterialComponents_Dialog = 1514;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 1515;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 1516;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 1517;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 1518;
        public static final int Base_Theme_MaterialComponents_Light = 1519;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 1520;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 1521;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1522;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 1523;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 1524;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 1525;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 1526;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 1527;
        /**
         * Names with a V and digits after Base_ form their own stretch, 1528 to 1558, between
         * Base_Theme_ and Base_Widget_. Ordering is by character, not by the digits as a number,
         * so Base_V28_Theme_AppCompat is 1549 while Base_V7_ThemeOverlay_AppCompat_Dialog comes
         * later at 1551.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 1528;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 1529;
        public static final int Base_V14_Theme_MaterialComponents = 1530;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 1531;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 1532;
        public static final int Base_V14_Theme_MaterialComponents_Light = 1533;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 1534;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1535;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 1536;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 1537;
        public static final int Base_V21_Theme_AppCompat = 1538;
        public static final int Base_V21_Theme_AppCompat_Dialog = 1539;
        public static final int Base_V21_Theme_AppCompat_Light = 1540;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 1541;
        public static final int Base_V22_Theme_AppCompat = 1542;
        public static final int Base_V22_Theme_AppCompat_Light = 1543;
        public static final int Base_V23_Theme_AppCompat = 1544;
        public static final int Base_V23_Theme_AppCompat_Light = 1545;
        public static final int Base_V26_Theme_AppCompat = 1546;
        public static final int Base_V26_Theme_AppCompat_Light = 1547;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 1548;
        public static final int Base_V28_Theme_AppCompat = 1549;
        public static final int Base_V28_Theme_AppCompat_Light = 1550;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 1551;
        public static final int Base_V7_Theme_AppCompat = 1552;
        public static final int Base_V7_Theme_AppCompat_Dialog = 1553;
        public static final int Base_V7_Theme_AppCompat_Light = 1554;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 1555;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 1556;
        public static final int Base_V7_Widget_AppCompat_EditText = 1557;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 1558;
        /**
         * The Base_Widget_ names run from 1559 to 1619, the end of the Base_ stretch. The three
         * MaterialComponents entries close it at 1617 to 1619.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 1559;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 1560;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 1561;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 1562;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 1563;
        public static final int Base_Widget_AppCompat_ActionButton = 1564;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 1565;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 1566;
        public static final int Base_Widget_AppCompat_ActionMode = 1567;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 1568;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 1569;
        public static final int Base_Widget_AppCompat_Button = 1570;
        public static final int Base_Widget_AppCompat_ButtonBar = 1571;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 1572;
        public static final int Base_Widget_AppCompat_Button_Borderless = 1573;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 1574;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 1575;
        public static final int Base_Widget_AppCompat_Button_Colored = 1576;
        public static final int Base_Widget_AppCompat_Button_Small = 1577;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 1578;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 1579;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 1580;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 1581;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 1582;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 1583;
        public static final int Base_Widget_AppCompat_EditText = 1584;
        public static final int Base_Widget_AppCompat_ImageButton = 1585;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 1586;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 1587;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 1588;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 1589;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1590;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 1591;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 1592;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 1593;
        public static final int Base_Widget_AppCompat_ListMenuView = 1594;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 1595;
        public static final int Base_Widget_AppCompat_ListView = 1596;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 1597;
        public static final int Base_Widget_AppCompat_ListView_Menu = 1598;
        public static final int Base_Widget_AppCompat_PopupMenu = 1599;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 1600;
        public static final int Base_Widget_AppCompat_PopupWindow = 1601;
        public static final int Base_Widget_AppCompat_ProgressBar = 1602;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 1603;
        public static final int Base_Widget_AppCompat_RatingBar = 1604;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 1605;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 1606;
        public static final int Base_Widget_AppCompat_SearchView = 1607;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 1608;
        public static final int Base_Widget_AppCompat_SeekBar = 1609;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 1610;
        public static final int Base_Widget_AppCompat_Spinner = 1611;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 1612;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 1613;
        public static final int Base_Widget_AppCompat_Toolbar = 1614;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 1615;
        public static final int Base_Widget_Design_TabLayout = 1616;
        public static final int Base_Widget_MaterialComponents_Chip = 1617;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 1618;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 1619;
        /**
         * BottomListDialogStyle, at 1620, is the first name after the Base_ stretch. It keeps the
         * one-step sequence going into the CardView names.
         */
        public static final int BottomListDialogStyle = 1620;
        /**
         * style's CardView is 1621, with CardView_Dark and CardView_Light at 1622 and 1623.
         * Reading R2.style.CardView yields this number, not any value from styleable's CardView
         * group, which starts at 2168.
         */
        public static final int CardView = 1621;
        public static final int CardView_Dark = 1622;
        public static final int CardView_Light = 1623;
        /**
         * The Platform_ names take 1624 to 1637, fourteen in all. The V21 and V25 entries sit at
         * 1633 to 1636, after the ThemeOverlay ones, because of character order.
         */
        public static final int Platform_AppCompat = 1624;
        public static final int Platform_AppCompat_Light = 1625;
        public static final int Platform_MaterialComponents = 1626;
        public static final int Platform_MaterialComponents_Dialog = 1627;
        public static final int Platform_MaterialComponents_Light = 1628;
        public static final int Platform_MaterialComponents_Light_Dialog = 1629;
        public static final int Platform_ThemeOverlay_AppCompat = 1630;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 1631;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 1632;
        public static final int Platform_V21_AppCompat = 1633;
        public static final int Platform_V21_AppCompat_Light = 1634;
        public static final int Platform_V25_AppCompat = 1635;
        public static final int Platform_V25_AppCompat_Light = 1636;
        public static final int Platform_Widget_AppCompat_Spinner = 1637;
        /**
         * The RtlOverlay names fill 1638 to 1652, fifteen of them, and the two RtlUnderlay names
         * follow at 1653 and 1654.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 1638;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 1639;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 1640;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 1641;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 1642;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 1643;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 1644;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 1645;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 1646;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 1647;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 1648;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 1649;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 1650;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 1651;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 1652;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 1653;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 1654;
        /**
         * SwipeBackLayout, at 1655, sits between the Rtl names and the TextAppearance_AppCompat
         * run. It is a different field, with a different value, from layout's swipeback_layout at
         * 1348.
         */
        public static final int SwipeBackLayout = 1655;
        /**
         * The TextAppearance_AppCompat names run from 1656 to 1686, thirty-one of them, and close
         * the class. Base_TextAppearance_AppCompat at 1440 differs from this one only by the Base_
         * prefix, and the two values are 216 apart.
         */
        public static final int TextAppearance_AppCompat = 1656;
        public static final int TextAppearance_AppCompat_Body1 = 1657;
        public static final int TextAppearance_AppCompat_Body2 = 1658;
        public static final int TextAppearance_AppCompat_Button = 1659;
        public static final int TextAppearance_AppCompat_Caption = 1660;
        public static final int TextAppearance_AppCompat_Display1 = 1661;
        public static final int TextAppearance_AppCompat_Display2 = 1662;
        public static final int TextAppearance_AppCompat_Display3 = 1663;
        public static final int TextAppearance_AppCompat_Display4 = 1664;
        public static final int TextAppearance_AppCompat_Headline = 1665;
        public static final int TextAppearance_AppCompat_Inverse = 1666;
        public static final int TextAppearance_AppCompat_Large = 1667;
        public static final int TextAppearance_AppCompat_Large_Inverse = 1668;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 1669;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 1670;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1671;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1672;
        public static final int TextAppearance_AppCompat_Medium = 1673;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 1674;
        public static final int TextAppearance_AppCompat_Menu = 1675;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 1676;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 1677;
        public static final int TextAppearance_AppCompat_Small = 1678;
        public static final int TextAppearance_AppCompat_Small_Inverse = 1679;
        public static final int TextAppearance_AppCompat_Subhead = 1680;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 1681;
        public static final int TextAppearance_AppCompat_Title = 1682;
        public static final int TextAppearance_AppCompat_Title_Inverse = 1683;
        public static final int TextAppearance_AppCompat_Tooltip = 1684;
        /**
         * TextAppearance_AppCompat_Widget_ActionBar_Menu, at 1685, is the second-highest style
         * value; the name declared after it takes 1686.
         */
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 1685;
        /**
         * This is the highest value in style. The next free number is 1687, which is still well
         * below the 1929 where styleable begins, so the two classes stay apart.
         */
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1686;
    }

    /**
     * The id class maps 192 names to 1062 through 1253, consecutive in declaration order. Its
     * lowest value is one above drawable's highest, 1061, and its highest is one below integer's
     * lowest, 1254. Growing id by one value at the end would therefore produce 1254, the same
     * number as abc_config_activityDefaultDur in integer, unless integer's values moved as well.
     */
    public static final class id {

        /**
         * action0 comes before action_bar because the digit sorts ahead of the underscore by
         * character code; its value, 1062, is the first id.
         */
        public static final int action0 = 1062;
        public static final int action_bar = 1063;
        public static final int action_bar_activity_content = 1064;
        public static final int action_bar_container = 1065;
        public static final int action_bar_root = 1066;
        public static final int action_bar_spinner = 1067;
        public static final int action_bar_subtitle = 1068;
        public static final int action_bar_title = 1069;
        public static final int action_container = 1070;
        public static final int action_context_bar = 1071;
        public static final int action_divider = 1072;
        public static final int action_image = 1073;
        public static final int action_menu_divider = 1074;
        public static final int action_menu_presenter = 1075;
        public static final int action_mode_bar = 1076;
        public static final int action_mode_bar_stub = 1077;
        public static final int action_mode_close_button = 1078;
        public static final int action_text = 1079;
        /**
         * actions, at 1080, follows every action_ name because a lowercase letter sorts after the
         * underscore; action_text sits just before it at 1079.
         */
        public static final int actions = 1080;
        public static final int activity_chooser_view_content = 1081;
        public static final int add = 1082;
        public static final int album_name = 1083;
        /**
         * alertTitle at 1084 comes before alert_cancel at 1085, because an uppercase letter sorts
         * before the underscore.
         */
        public static final int alertTitle = 1084;
        public static final int alert_cancel = 1085;
        public static final int alert_content = 1086;
        public static final int alert_ok = 1087;
        public static final int all = 1088;
        public static final int async = 1089;
        public static final int auto = 1090;
        public static final int blocking = 1091;
        public static final int bottom = 1092;
        public static final int buttonPanel = 1093;
        public static final int cancel = 1094;
        public static final int cancel_action = 1095;
        public static final int center = 1096;
        public static final int checkbox = 1097;
        public static final int chronometer = 1098;
        public static final int confirm = 1099;
        public static final int container = 1100;
        public static final int content = 1101;
        public static final int contentPanel = 1102;
        public static final int content_container = 1103;
        public static final int coordinator = 1104;
        public static final int custom = 1105;
        public static final int customPanel = 1106;
        public static final int decor_content_parent = 1107;
        public static final int default_activity_button = 1108;
        public static final int design_bottom_sheet = 1109;
        /**
         * design_menu_item_action_area is 1110 here, while layout declares a field with the
         * identical name at 1309. Which class is named decides the number.
         */
        public static final int design_menu_item_action_area = 1110;
        public static final int design_menu_item_action_area_stub = 1111;
        public static final int design_menu_item_text = 1112;
        public static final int design_navigation_view = 1113;
        public static final int edit_query = 1114;
        public static final int end = 1115;
        public static final int end_padder = 1116;
        public static final int ex_header = 1117;
        public static final int expand_activities_button = 1118;
        public static final int expanded_menu = 1119;
        public static final int file_name = 1120;
        public static final int fill = 1121;
        public static final int filled = 1122;
        public static final int fixed = 1123;
        public static final int forever = 1124;
        public static final int ghost_view = 1125;
        public static final int group_divider = 1126;
        public static final int home = 1127;
        public static final int icon = 1128;
        public static final int icon_group = 1129;
        public static final int image = 1130;
        public static final int info = 1131;
        public static final int italic = 1132;
        public static final int item_touch_helper_previous_elevation = 1133;
        public static final int iv_arrow = 1134;
        public static final int iv_dir_cover = 1135;
        public static final int iv_loading = 1136;
        public static final int iv_pager = 1137;
        public static final int iv_photo = 1138;
        public static final int iv_selected = 1139;
        public static final int labeled = 1140;
        public static final int largeLabel = 1141;
        public static final int layout_button = 1142;
        public static final int left = 1143;
        public static final int line1 = 1144;
        public static final int line3 = 1145;
        /**
         * list, listMode, list_item and list_view take 1146 to 1149 in that order. The uppercase M
         * in listMode sorts before the underscore, so listMode comes before list_item.
         */
        public static final int list = 1146;
        public static final int listMode = 1147;
        public static final int list_item = 1148;
        public static final int list_view = 1149;
        public static final int masked = 1150;
        public static final int media_actions = 1151;
        public static final int message = 1152;
        public static final int mini = 1153;
        public static final int mtrl_child_content_container = 1154;
        public static final int mtrl_internal_children_alpha_tag = 1155;
        public static final int multiply = 1156;
        public static final int name = 1157;
        public static final int navigation_header_container = 1158;
        public static final int none = 1159;
        public static final int normal = 1160;
        public static final int notification_background = 1161;
        public static final int notification_main_column = 1162;
        public static final int notification_main_column_container = 1163;
        public static final int outline = 1164;
        public static final int parallax = 1165;
        public static final int parentPanel = 1166;
        public static final int parent_matrix = 1167;
        public static final int pin = 1168;
        public static final int positive = 1169;
        public static final int preview = 1170;
        public static final int progress_circular = 1171;
        public static final int progress_horizontal = 1172;
        public static final int qs_loading_view = 1173;
        public static final int radio = 1174;
        public static final int right = 1175;
        public static final int right_icon = 1176;
        public static final int right_side = 1177;
        public static final int rv_photos = 1178;
        public static final int save_image_matrix = 1179;
        public static final int save_non_transition_alpha = 1180;
        public static final int save_scale_type = 1181;
        public static final int screen = 1182;
        public static final int scrollIndicatorDown = 1183;
        public static final int scrollIndicatorUp = 1184;
        public static final int scrollView = 1185;
        public static final int scrollable = 1186;
        public static final int search_badge = 1187;
        public static final int search_bar = 1188;
        public static final int search_button = 1189;
        public static final int search_close_btn = 1190;
        public static final int search_edit_frame = 1191;
        public static final int search_go_btn = 1192;
        public static final int search_mag_icon = 1193;
        public static final int search_plate = 1194;
        public static final int search_src_text = 1195;
        public static final int search_voice_btn = 1196;
        public static final int select_dialog_listview = 1197;
        public static final int selected = 1198;
        public static final int shortcut = 1199;
        public static final int smallLabel = 1200;
        public static final int snackbar_action = 1201;
        public static final int snackbar_text = 1202;
        public static final int spacer = 1203;
        public static final int split_action_bar = 1204;
        public static final int src_atop = 1205;
        public static final int src_in = 1206;
        public static final int src_over = 1207;
        public static final int start = 1208;
        public static final int status_bar_latest_event_content = 1209;
        public static final int stretch = 1210;
        public static final int submenuarrow = 1211;
        public static final int submit_area = 1212;
        public static final int swipe = 1213;
        public static final int tabMode = 1214;
        public static final int tag_transition_group = 1215;
        public static final int tag_unhandled_key_event_manager = 1216;
        public static final int tag_unhandled_key_listeners = 1217;
        public static final int text = 1218;
        public static final int text2 = 1219;
        public static final int textSpacerNoButtons = 1220;
        public static final int textSpacerNoTitle = 1221;
        public static final int text_input_password_toggle = 1222;
        public static final int textinput_counter = 1223;
        public static final int textinput_error = 1224;
        public static final int textinput_helper_text = 1225;
        public static final int time = 1226;
        public static final int title = 1227;
        public static final int titleDividerNoCustom = 1228;
        public static final int title_finish = 1229;
        public static final int title_template = 1230;
        public static final int toast_text_view = 1231;
        public static final int toolbar = 1232;
        public static final int top = 1233;
        public static final int topPanel = 1234;
        public static final int touch_outside = 1235;
        public static final int transition_current_scene = 1236;
        public static final int transition_layout_save = 1237;
        public static final int transition_position = 1238;
        public static final int transition_scene_layoutid_cache = 1239;
        public static final int transition_transform = 1240;
        public static final int tv = 1241;
        public static final int tv_dir_count = 1242;
        public static final int tv_dir_name = 1243;
        public static final int uniform = 1244;
        public static final int unlabeled = 1245;
        public static final int up = 1246;
        public static final int v_selected = 1247;
        public static final int video_duration = 1248;
        public static final int video_view = 1249;
        public static final int view_offset_helper = 1250;
        public static final int view_pager = 1251;
        public static final int visible = 1252;
        /**
         * wrap_content, at 1253, is the last and highest id, and integer continues directly at
         * 1254.
         */
        public static final int wrap_content = 1253;
    }

    /**
     * layout gives 81 names the values 1269 through 1349, one per declaration. It begins right
     * after integer's 1268 and is followed by the unused stretch from 1350 to 1424, so it is the
     * one class in the packed lower blocks that can take a new name at its top without colliding.
     */
    public static final class layout {
        /**
         * The abc_ layouts fill 1269 to 1296, twenty-eight in all, before activity_album_picker at
         * 1297.
         */
        public static final int abc_action_bar_title_item = 1269;
        public static final int abc_action_bar_up_container = 1270;
        public static final int abc_action_menu_item_layout = 1271;
        public static final int abc_action_menu_layout = 1272;
        public static final int abc_action_mode_bar = 1273;
        public static final int abc_action_mode_close_item_material = 1274;
        public static final int abc_activity_chooser_view = 1275;
        public static final int abc_activity_chooser_view_list_item = 1276;
        public static final int abc_alert_dialog_button_bar_material = 1277;
        public static final int abc_alert_dialog_material = 1278;
        public static final int abc_alert_dialog_title_material = 1279;
        public static final int abc_cascading_menu_item_layout = 1280;
        public static final int abc_dialog_title_material = 1281;
        public static final int abc_expanded_menu_layout = 1282;
        public static final int abc_list_menu_item_checkbox = 1283;
        public static final int abc_list_menu_item_icon = 1284;
        public static final int abc_list_menu_item_layout = 1285;
        public static final int abc_list_menu_item_radio = 1286;
        public static final int abc_popup_menu_header_item_layout = 1287;
        public static final int abc_popup_menu_item_layout = 1288;
        public static final int abc_screen_content_include = 1289;
        public static final int abc_screen_simple = 1290;
        public static final int abc_screen_simple_overlay_action_mode = 1291;
        public static final int abc_screen_toolbar = 1292;
        public static final int abc_search_dropdown_item_icons_2line = 1293;
        public static final int abc_search_view = 1294;
        public static final int abc_select_dialog_material = 1295;
        public static final int abc_tooltip = 1296;
        /**
         * activity_album_picker, activity_photo_pager and activity_photo_picker take 1297, 1298
         * and 1299. picker_item_directory, picker_item_pager and picker_item_photo come later, at
         * 1340 to 1342.
         */
        public static final int activity_album_picker = 1297;
        public static final int activity_photo_pager = 1298;
        public static final int activity_photo_picker = 1299;
        public static final int bottom_list_dialog = 1300;
        public static final int bottom_list_dialog_item = 1301;
        public static final int center_gravity_toast = 1302;
        /**
         * The design_ layouts occupy 1303 to 1316, fourteen values; design_menu_item_action_area
         * among them is 1309.
         */
        public static final int design_bottom_navigation_item = 1303;
        public static final int design_bottom_sheet_dialog = 1304;
        public static final int design_layout_snackbar = 1305;
        public static final int design_layout_snackbar_include = 1306;
        public static final int design_layout_tab_icon = 1307;
        public static final int design_layout_tab_text = 1308;
        public static final int design_menu_item_action_area = 1309;
        public static final int design_navigation_item = 1310;
        public static final int design_navigation_item_header = 1311;
        public static final int design_navigation_item_separator = 1312;
        public static final int design_navigation_item_subheader = 1313;
        public static final int design_navigation_menu = 1314;
        public static final int design_navigation_menu_item = 1315;
        public static final int design_text_input_password_icon = 1316;
        public static final int dialog_cartoon_alert = 1317;
        public static final int dialog_cartoon_alternative = 1318;
        public static final int dialog_custom_alert = 1319;
        public static final int dialog_custom_alertnative = 1320;
        public static final int dialog_progress = 1321;
        public static final int dialog_progress_base = 1322;
        public static final int mtrl_layout_snackbar = 1323;
        public static final int mtrl_layout_snackbar_include = 1324;
        /**
         * The notification_ layouts run from 1325 to 1339, fifteen names, all consecutive.
         */
        public static final int notification_action = 1325;
        public static final int notification_action_tombstone = 1326;
        public static final int notification_media_action = 1327;
        public static final int notification_media_cancel_action = 1328;
        public static final int notification_template_big_media = 1329;
        public static final int notification_template_big_media_custom = 1330;
        public static final int notification_template_big_media_narrow = 1331;
        public static final int notification_template_big_media_narrow_custom = 1332;
        public static final int notification_template_custom_big = 1333;
        public static final int notification_template_icon_group = 1334;
        public static final int notification_template_lines_media = 1335;
        public static final int notification_template_media = 1336;
        public static final int notification_template_media_custom = 1337;
        public static final int notification_template_part_chronometer = 1338;
        public static final int notification_template_part_time = 1339;
        public static final int picker_item_directory = 1340;
        public static final int picker_item_pager = 1341;
        public static final int picker_item_photo = 1342;
        public static final int refresh_end_bottom_view = 1343;
        public static final int select_dialog_item_material = 1344;
        public static final int select_dialog_multichoice_material = 1345;
        public static final int select_dialog_singlechoice_material = 1346;
        public static final int support_simple_spinner_dropdown_item = 1347;
        public static final int swipeback_layout = 1348;
        /**
         * The last layout name takes 1349, the top of the gapless stretch that starts at bool's
         * 528.
         */
        public static final int view_sinaheader = 1349;
    }

    /**
     * drawable assigns 138 names the values 924 through 1061 in declaration order. It begins one
     * above dimen's last value, 923, and ends one below id's first, 1062, so it has no free number
     * at either end.
     */
    public static final class drawable {
        /**
         * The abc_ drawables cover 924 to 1007, eighty-four names, before anim_loading_view at
         * 1008.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 924;
        public static final int abc_action_bar_item_background_material = 925;
        public static final int abc_btn_borderless_material = 926;
        public static final int abc_btn_check_material = 927;
        /**
         * The digit groups at the end of names such as abc_btn_check_to_on_mtrl_000 and
         * abc_btn_check_to_on_mtrl_015 only decide character order. Their values are 928 and 929,
         * one apart like any other neighbors.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 928;
        public static final int abc_btn_check_to_on_mtrl_015 = 929;
        public static final int abc_btn_colored_material = 930;
        public static final int abc_btn_default_mtrl_shape = 931;
        public static final int abc_btn_radio_material = 932;
        public static final int abc_btn_radio_to_on_mtrl_000 = 933;
        public static final int abc_btn_radio_to_on_mtrl_015 = 934;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 935;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 936;
        public static final int abc_cab_background_internal_bg = 937;
        public static final int abc_cab_background_top_material = 938;
        public static final int abc_cab_background_top_mtrl_alpha = 939;
        public static final int abc_control_background_material = 940;
        public static final int abc_dialog_material_background = 941;
        public static final int abc_edit_text_material = 942;
        public static final int abc_ic_ab_back_material = 943;
        public static final int abc_ic_arrow_drop_right_black_24dp = 944;
        public static final int abc_ic_clear_material = 945;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 946;
        public static final int abc_ic_go_search_api_material = 947;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 948;
        public static final int abc_ic_menu_cut_mtrl_alpha = 949;
        public static final int abc_ic_menu_overflow_material = 950;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 951;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 952;
        public static final int abc_ic_menu_share_mtrl_alpha = 953;
        public static final int abc_ic_search_api_material = 954;
        public static final int abc_ic_star_black_16dp = 955;
        public static final int abc_ic_star_black_36dp = 956;
        public static final int abc_ic_star_black_48dp = 957;
        public static final int abc_ic_star_half_black_16dp = 958;
        public static final int abc_ic_star_half_black_36dp = 959;
        public static final int abc_ic_star_half_black_48dp = 960;
        public static final int abc_ic_voice_search_api_material = 961;
        public static final int abc_item_background_holo_dark = 962;
        public static final int abc_item_background_holo_light = 963;
        public static final int abc_list_divider_material = 964;
        public static final int abc_list_divider_mtrl_alpha = 965;
        public static final int abc_list_focused_holo = 966;
        public static final int abc_list_longpressed_holo = 967;
        public static final int abc_list_pressed_holo_dark = 968;
        public static final int abc_list_pressed_holo_light = 969;
        public static final int abc_list_selector_background_transition_holo_dark = 970;
        public static final int abc_list_selector_background_transition_holo_light = 971;
        public static final int abc_list_selector_disabled_holo_dark = 972;
        public static final int abc_list_selector_disabled_holo_light = 973;
        public static final int abc_list_selector_holo_dark = 974;
        public static final int abc_list_selector_holo_light = 975;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 976;
        public static final int abc_popup_background_mtrl_mult = 977;
        public static final int abc_ratingbar_indicator_material = 978;
        public static final int abc_ratingbar_material = 979;
        public static final int abc_ratingbar_small_material = 980;
        public static final int abc_scrubber_control_off_mtrl_alpha = 981;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 982;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 983;
        public static final int abc_scrubber_primary_mtrl_alpha = 984;
        public static final int abc_scrubber_track_mtrl_alpha = 985;
        public static final int abc_seekbar_thumb_material = 986;
        public static final int abc_seekbar_tick_mark_material = 987;
        public static final int abc_seekbar_track_material = 988;
        public static final int abc_spinner_mtrl_am_alpha = 989;
        public static final int abc_spinner_textfield_background_material = 990;
        public static final int abc_switch_thumb_material = 991;
        public static final int abc_switch_track_mtrl_alpha = 992;
        public static final int abc_tab_indicator_material = 993;
        public static final int abc_tab_indicator_mtrl_alpha = 994;
        public static final int abc_text_cursor_material = 995;
        public static final int abc_text_select_handle_left_mtrl_dark = 996;
        public static final int abc_text_select_handle_left_mtrl_light = 997;
        public static final int abc_text_select_handle_middle_mtrl_dark = 998;
        public static final int abc_text_select_handle_middle_mtrl_light = 999;
        public static final int abc_text_select_handle_right_mtrl_dark = 1000;
        public static final int abc_text_select_handle_right_mtrl_light = 1001;
        public static final int abc_textfield_activated_mtrl_alpha = 1002;
        public static final int abc_textfield_default_mtrl_alpha = 1003;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1004;
        public static final int abc_textfield_search_default_mtrl_alpha = 1005;
        public static final int abc_textfield_search_material = 1006;
        public static final int abc_vector_test = 1007;
        public static final int anim_loading_view = 1008;
        public static final int avd_hide_password = 1009;
        public static final int avd_show_password = 1010;
        public static final int course_title_left_bg_clicked = 1011;
        public static final int custom_toast_bg = 1012;
        public static final int design_bottom_navigation_item_background = 1013;
        public static final int design_fab_background = 1014;
        public static final int design_ic_visibility = 1015;
        public static final int design_ic_visibility_off = 1016;
        public static final int design_password_eye = 1017;
        public static final int design_snackbar_background = 1018;
        public static final int dialog_background = 1019;
        public static final int dialog_bg_bing_phone = 1020;
        public static final int dialog_btn_selector = 1021;
        public static final int dialog_click_bg = 1022;
        public static final int dialog_close = 1023;
        public static final int dialog_ok_btn_selector = 1024;
        public static final int dialog_shape = 1025;
        public static final int general_shape_bg = 1026;
        public static final int ic_arrow = 1027;
        public static final int ic_loading = 1028;
        /**
         * ic_mtrl_chip_checked_black, ic_mtrl_chip_checked_circle and ic_mtrl_chip_close_circle
         * take 1029 to 1031.
         */
        public static final int ic_mtrl_chip_checked_black = 1029;
        public static final int ic_mtrl_chip_checked_circle = 1030;
        public static final int ic_mtrl_chip_close_circle = 1031;
        public static final int mtrl_snackbar_background = 1032;
        public static final int mtrl_tabs_default_indicator = 1033;
        public static final int navigation_empty_icon = 1034;
        /**
         * The notification_ drawables run from 1035 to 1045. notify_panel_notification_icon_bg
         * follows right after at 1046, because notify sorts after notification.
         */
        public static final int notification_action_background = 1035;
        public static final int notification_bg = 1036;
        public static final int notification_bg_low = 1037;
        public static final int notification_bg_low_normal = 1038;
        public static final int notification_bg_low_pressed = 1039;
        public static final int notification_bg_normal = 1040;
        public static final int notification_bg_normal_pressed = 1041;
        public static final int notification_icon_background = 1042;
        public static final int notification_template_icon_bg = 1043;
        public static final int notification_template_icon_low_bg = 1044;
        public static final int notification_tile_bg = 1045;
        public static final int notify_panel_notification_icon_bg = 1046;
        public static final int picker_checkbox_bg = 1047;
        public static final int picker_confirm_gradient = 1048;
        public static final int picker_image_selected = 1049;
        public static final int picker_image_unselected = 1050;
        public static final int picker_review_selected = 1051;
        public static final int picker_review_unselected = 1052;
        public static final int preview_checkbox_bg = 1053;
        public static final int shadow_bottom = 1054;
        public static final int shadow_left = 1055;
        public static final int shadow_right = 1056;
        public static final int start_icon_lib = 1057;
        public static final int text_file = 1058;
        public static final int title_back = 1059;
        public static final int tooltip_frame_dark = 1060;
        /**
         * tooltip_frame_light, at 1061, is the highest drawable value and the number just below
         * id's first.
         */
        public static final int tooltip_frame_light = 1061;
    }

    /**
     * integer holds 15 names, 1254 to 1268. By value it sits between id and layout, although it is
     * declared after drawable. The numeric order of the blocks follows the alphabetical order of
     * the class names, bool through styleable, not their order of declaration in R2.
     */
    public static final class integer {
        /**
         * abc_config_activityDefaultDur at 1254 and abc_config_activityShortDur at 1255 start the
         * block; as in every class here, neighbors differ by one.
         */
        public static final int abc_config_activityDefaultDur = 1254;
        public static final int abc_config_activityShortDur = 1255;
        public static final int app_bar_elevation_anim_duration = 1256;
        public static final int bottom_sheet_slide_duration = 1257;
        public static final int cancel_button_image_alpha = 1258;
        public static final int config_tooltipAnimTime = 1259;
        public static final int design_snackbar_text_max_lines = 1260;
        public static final int design_tab_indicator_anim_duration_ms = 1261;
        public static final int hide_password_duration = 1262;
        public static final int mtrl_btn_anim_delay_ms = 1263;
        public static final int mtrl_btn_anim_duration_ms = 1264;
        public static final int mtrl_chip_anim_duration = 1265;
        public static final int mtrl_tab_indicator_anim_duration_ms = 1266;
        public static final int show_password_duration = 1267;
        /**
         * status_bar_notification_info_maxnum, at 1268, is the last integer value; layout starts
         * at 1269.
         */
        public static final int status_bar_notification_info_maxnum = 1268;
    }

    /**
     * bool holds only four names, 528 to 531, the lowest values in R2; no field anywhere uses a
     * value below 528.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 528;
        public static final int abc_allow_stacked_button_bar = 529;
        public static final int abc_config_actionMenuItemAllCaps = 530;
        /**
         * mtrl_btn_textappearance_all_caps, at 531, is the last bool; color starts at 532.
         */
        public static final int mtrl_btn_textappearance_all_caps = 531;
    }
    /**
     * color maps 153 names to 532 through 684, consecutive in declaration order, bridging bool
     * below and dimen above with no unused number.
     */
    public static final class color {
        /**
         * The abc_ colors take 532 to 555, twenty-four names; accent_material_dark follows at 556.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 532;
        public static final int abc_background_cache_hint_selector_material_light = 533;
        public static final int abc_btn_colored_borderless_text_material = 534;
        public static final int abc_btn_colored_text_material = 535;
        public static final int abc_color_highlight_material = 536;
        public static final int abc_hint_foreground_material_dark = 537;
        public static final int abc_hint_foreground_material_light = 538;
        public static final int abc_input_method_navigation_guard = 539;
        public static final int abc_primary_text_disable_only_material_dark = 540;
        public static final int abc_primary_text_disable_only_material_light = 541;
        public static final int abc_primary_text_material_dark = 542;
        public static final int abc_primary_text_material_light = 543;
        public static final int abc_search_url_text = 544;
        public static final int abc_search_url_text_normal = 545;
        public static final int abc_search_url_text_pressed = 546;
        public static final int abc_search_url_text_selected = 547;
        public static final int abc_secondary_text_material_dark = 548;
        public static final int abc_secondary_text_material_light = 549;
        public static final int abc_tint_btn_checkable = 550;
        public static final int abc_tint_default = 551;
        public static final int abc_tint_edittext = 552;
        public static final int abc_tint_seek_thumb = 553;
        public static final int abc_tint_spinner = 554;
        public static final int abc_tint_switch_track = 555;
        public static final int accent_material_dark = 556;
        public static final int accent_material_light = 557;
        public static final int background_floating_material_dark = 558;
        public static final int background_floating_material_light = 559;
        public static final int background_material_dark = 560;
        public static final int background_material_light = 561;
        public static final int bright_foreground_disabled_material_dark = 562;
        public static final int bright_foreground_disabled_material_light = 563;
        public static final int bright_foreground_inverse_material_dark = 564;
        public static final int bright_foreground_inverse_material_light = 565;
        public static final int bright_foreground_material_dark = 566;
        public static final int bright_foreground_material_light = 567;
        public static final int button_material_dark = 568;
        public static final int button_material_light = 569;
        public static final int cardview_dark_background = 570;
        public static final int cardview_light_background = 571;
        public static final int cardview_shadow_end_color = 572;
        public static final int cardview_shadow_start_color = 573;
        public static final int center_gravity = 574;
        /**
         * The names beginning with color_ and followed by letters and digits take 575 to 588, in
         * the character order of their names. Their values come only from that position.
         */
        public static final int color_E6343E4C = 575;
        public static final int color_FF222222 = 576;
        public static final int color_FF343e4c = 577;
        public static final int color_FF35EF9D = 578;
        public static final int color_FF3F3F3F = 579;
        public static final int color_FF5C697B = 580;
        public static final int color_FF63FAF2 = 581;
        public static final int color_FF9AA1AB = 582;
        public static final int color_FFBBBBBB = 583;
        public static final int color_FFE7E7E7 = 584;
        public static final int color_FFEFEFEF = 585;
        public static final int color_FFF2F2F2 = 586;
        public static final int color_FFF8F8F8 = 587;
        public static final int color_FFFFFFFF = 588;
        public static final int danmu_round = 589;
        public static final int danmu_stroke = 590;
        public static final int design_bottom_navigation_shadow_color = 591;
        public static final int design_default_color_primary = 592;
        public static final int design_default_color_primary_dark = 593;
        public static final int design_error = 594;
        public static final int design_fab_shadow_end_color = 595;
        public static final int design_fab_shadow_mid_color = 596;
        public static final int design_fab_shadow_start_color = 597;
        public static final int design_fab_stroke_end_inner_color = 598;
        public static final int design_fab_stroke_end_outer_color = 599;
        public static final int design_fab_stroke_top_inner_color = 600;
        public static final int design_fab_stroke_top_outer_color = 601;
        public static final int design_snackbar_background_color = 602;
        public static final int design_tint_password_toggle = 603;
        public static final int dialog_custom_alert_btn_disabled = 604;
        public static final int dialog_custom_alert_btn_pressed = 605;
        public static final int dialog_custom_alert_line = 606;
        public static final int dim_foreground_disabled_material_dark = 607;
        public static final int dim_foreground_disabled_material_light = 608;
        public static final int dim_foreground_material_dark = 609;
        public static final int dim_foreground_material_light = 610;
        public static final int error_color_material_dark = 611;
        public static final int error_color_material_light = 612;
        public static final int foreground_material_dark = 613;
        public static final int foreground_material_light = 614;
        public static final int highlighted_text_material_dark = 615;
        public static final int highlighted_text_material_light = 616;
        public static final int loading_bg = 617;
        public static final int loading_header_center = 618;
        public static final int loading_header_left = 619;
        public static final int loading_header_right = 620;
        /**
         * The material_ colors run from 621 to 632. Character order puts material_grey_50 at 628,
         * after material_grey_300 at 627 and before material_grey_600 at 629, so the digits in
         * these names do not track their values.
         */
        public static final int material_blue_grey_800 = 621;
        public static final int material_blue_grey_900 = 622;
        public static final int material_blue_grey_950 = 623;
        public static final int material_deep_teal_200 = 624;
        public static final int material_deep_teal_500 = 625;
        public static final int material_grey_100 = 626;
        public static final int material_grey_300 = 627;
        public static final int material_grey_50 = 628;
        public static final int material_grey_600 = 629;
        public static final int material_grey_800 = 630;
        public static final int material_grey_850 = 631;
        public static final int material_grey_900 = 632;
        /**
         * The mtrl_ colors fill 633 to 658, twenty-six names.
         */
        public static final int mtrl_bottom_nav_colored_item_tint = 633;
        public static final int mtrl_bottom_nav_item_tint = 634;
        public static final int mtrl_btn_bg_color_disabled = 635;
        public static final int mtrl_btn_bg_color_selector = 636;
        public static final int mtrl_btn_ripple_color = 637;
        public static final int mtrl_btn_stroke_color_selector = 638;
        public static final int mtrl_btn_text_btn_ripple_color = 639;
        public static final int mtrl_btn_text_color_disabled = 640;
        public static final int mtrl_btn_text_color_selector = 641;
        public static final int mtrl_btn_transparent_bg_color = 642;
        public static final int mtrl_chip_background_color = 643;
        public static final int mtrl_chip_close_icon_tint = 644;
        public static final int mtrl_chip_ripple_color = 645;
        public static final int mtrl_chip_text_color = 646;
        public static final int mtrl_fab_ripple_color = 647;
        public static final int mtrl_scrim_color = 648;
        public static final int mtrl_tabs_colored_ripple_color = 649;
        public static final int mtrl_tabs_icon_color_selector = 650;
        public static final int mtrl_tabs_icon_color_selector_colored = 651;
        public static final int mtrl_tabs_legacy_text_color_selector = 652;
        public static final int mtrl_tabs_ripple_color = 653;
        public static final int mtrl_text_btn_text_color_selector = 654;
        public static final int mtrl_textinput_default_box_stroke_color = 655;
        public static final int mtrl_textinput_disabled_color = 656;
        public static final int mtrl_textinput_filled_box_default_background_color = 657;
        public static final int mtrl_textinput_hovered_box_stroke_color = 658;
        public static final int notification_action_color_filter = 659;
        public static final int notification_icon_bg_color = 660;
        public static final int notification_material_background_media_default_color = 661;
        public static final int primary_dark_material_dark = 662;
        public static final int primary_dark_material_light = 663;
        public static final int primary_material_dark = 664;
        public static final int primary_material_light = 665;
        public static final int primary_text_default_material_dark = 666;
        public static final int primary_text_default_material_light = 667;
        public static final int primary_text_disabled_material_dark = 668;
        public static final int primary_text_disabled_material_light = 669;
        public static final int ripple_material_dark = 670;
        public static final int ripple_material_light = 671;
        public static final int secondary_text_default_material_dark = 672;
        public static final int secondary_text_default_material_light = 673;
        public static final int secondary_text_disabled_material_dark = 674;
        public static final int secondary_text_disabled_material_light = 675;
        public static final int switch_thumb_disabled_material_dark = 676;
        public static final int switch_thumb_disabled_material_light = 677;
        public static final int switch_thumb_material_dark = 678;
        public static final int switch_thumb_material_light = 679;
        public static final int switch_thumb_normal_material_dark = 680;
        public static final int switch_thumb_normal_material_light = 681;
        public static final int theme_green = 682;
        public static final int tooltip_background_dark = 683;
        /**
         * tooltip_background_light, at 684, is the highest color; dimen starts at 685.
         */
        public static final int tooltip_background_light = 684;
    }
    /**
     * dimen is the second-largest class, with 239 names on 685 through 923 in declaration order.
     * It follows color directly and ends one below drawable's 924.
     */
    public static final class dimen {
        /**
         * The abc_ dimensions cover 685 to 759, seventy-five names.
         */
        public static final int abc_action_bar_content_inset_material = 685;
        public static final int abc_action_bar_content_inset_with_nav = 686;
        public static final int abc_action_bar_default_height_material = 687;
        public static final int abc_action_bar_default_padding_end_material = 688;
        public static final int abc_action_bar_default_padding_start_material = 689;
        public static final int abc_action_bar_elevation_material = 690;
        public static final int abc_action_bar_icon_vertical_padding_material = 691;
        public static final int abc_action_bar_overflow_padding_end_material = 692;
        public static final int abc_action_bar_overflow_padding_start_material = 693;
        public static final int abc_action_bar_stacked_max_height = 694;
        public static final int abc_action_bar_stacked_tab_max_width = 695;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 696;
        public static final int abc_action_bar_subtitle_top_margin_material = 697;
        public static final int abc_action_button_min_height_material = 698;
        public static final int abc_action_button_min_width_material = 699;
        public static final int abc_action_button_min_width_overflow_material = 700;
        public static final int abc_alert_dialog_button_bar_height = 701;
        public static final int abc_alert_dialog_button_dimen = 702;
        public static final int abc_button_inset_horizontal_material = 703;
        public static final int abc_button_inset_vertical_material = 704;
        public static final int abc_button_padding_horizontal_material = 705;
        public static final int abc_button_padding_vertical_material = 706;
        public static final int abc_cascading_menus_min_smallest_width = 707;
        public static final int abc_config_prefDialogWidth = 708;
        public static final int abc_control_corner_material = 709;
        public static final int abc_control_inset_material = 710;
        public static final int abc_control_padding_material = 711;
        public static final int abc_dialog_corner_radius_material = 712;
        public static final int abc_dialog_fixed_height_major = 713;
        public static final int abc_dialog_fixed_height_minor = 714;
        public static final int abc_dialog_fixed_width_major = 715;
        public static final int abc_dialog_fixed_width_minor = 716;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 717;
        public static final int abc_dialog_list_padding_top_no_title = 718;
        public static final int abc_dialog_min_width_major = 719;
        public static final int abc_dialog_min_width_minor = 720;
        public static final int abc_dialog_padding_material = 721;
        public static final int abc_dialog_padding_top_material = 722;
        public static final int abc_dialog_title_divider_material = 723;
        public static final int abc_disabled_alpha_material_dark = 724;
        public static final int abc_disabled_alpha_material_light = 725;
        public static final int abc_dropdownitem_icon_width = 726;
        public static final int abc_dropdownitem_text_padding_left = 727;
        public static final int abc_dropdownitem_text_padding_right = 728;
        public static final int abc_edit_text_inset_bottom_material = 729;
        public static final int abc_edit_text_inset_horizontal_material = 730;
        public static final int abc_edit_text_inset_top_material = 731;
        public static final int abc_floating_window_z = 732;
        public static final int abc_list_item_padding_horizontal_material = 733;
        public static final int abc_panel_menu_list_width = 734;
        public static final int abc_progress_bar_height_material = 735;
        public static final int abc_search_view_preferred_height = 736;
        public static final int abc_search_view_preferred_width = 737;
        public static final int abc_seekbar_track_background_height_material = 738;
        public static final int abc_seekbar_track_progress_height_material = 739;
        public static final int abc_select_dialog_padding_start_material = 740;
        public static final int abc_switch_padding = 741;
        public static final int abc_text_size_body_1_material = 742;
        public static final int abc_text_size_body_2_material = 743;
        public static final int abc_text_size_button_material = 744;
        public static final int abc_text_size_caption_material = 745;
        public static final int abc_text_size_display_1_material = 746;
        public static final int abc_text_size_display_2_material = 747;
        public static final int abc_text_size_display_3_material = 748;
        public static final int abc_text_size_display_4_material = 749;
        public static final int abc_text_size_headline_material = 750;
        public static final int abc_text_size_large_material = 751;
        public static final int abc_text_size_medium_material = 752;
        public static final int abc_text_size_menu_header_material = 753;
        public static final int abc_text_size_menu_material = 754;
        public static final int abc_text_size_small_material = 755;
        public static final int abc_text_size_subhead_material = 756;
        public static final int abc_text_size_subtitle_material_toolbar = 757;
        public static final int abc_text_size_title_material = 758;
        public static final int abc_text_size_title_material_toolbar = 759;
        /**
         * The cardview_ and compat_ names take 760 to 769, and the design_ names then run from 770
         * to 813.
         */
        public static final int cardview_compat_inset_shadow = 760;
        public static final int cardview_default_elevation = 761;
        public static final int cardview_default_radius = 762;
        public static final int compat_button_inset_horizontal_material = 763;
        public static final int compat_button_inset_vertical_material = 764;
        public static final int compat_button_padding_horizontal_material = 765;
        public static final int compat_button_padding_vertical_material = 766;
        public static final int compat_control_corner_material = 767;
        public static final int compat_notification_large_icon_max_height = 768;
        public static final int compat_notification_large_icon_max_width = 769;
        public static final int design_appbar_elevation = 770;
        public static final int design_bottom_navigation_active_item_max_width = 771;
        public static final int design_bottom_navigation_active_item_min_width = 772;
        public static final int design_bottom_navigation_active_text_size = 773;
        public static final int design_bottom_navigation_elevation = 774;
        public static final int design_bottom_navigation_height = 775;
        public static final int design_bottom_navigation_icon_size = 776;
        public static final int design_bottom_navigation_item_max_width = 777;
        public static final int design_bottom_navigation_item_min_width = 778;
        public static final int design_bottom_navigation_margin = 779;
        public static final int design_bottom_navigation_shadow_height = 780;
        public static final int design_bottom_navigation_text_size = 781;
        public static final int design_bottom_sheet_modal_elevation = 782;
        public static final int design_bottom_sheet_peek_height_min = 783;
        public static final int design_fab_border_width = 784;
        public static final int design_fab_elevation = 785;
        public static final int design_fab_image_size = 786;
        public static final int design_fab_size_mini = 787;
        public static final int design_fab_size_normal = 788;
        public static final int design_fab_translation_z_hovered_focused = 789;
        public static final int design_fab_translation_z_pressed = 790;
        public static final int design_navigation_elevation = 791;
        public static final int design_navigation_icon_padding = 792;
        public static final int design_navigation_icon_size = 793;
        public static final int design_navigation_item_horizontal_padding = 794;
        public static final int design_navigation_item_icon_padding = 795;
        public static final int design_navigation_max_width = 796;
        public static final int design_navigation_padding_bottom = 797;
        public static final int design_navigation_separator_vertical_padding = 798;
        public static final int design_snackbar_action_inline_max_width = 799;
        public static final int design_snackbar_background_corner_radius = 800;
        public static final int design_snackbar_elevation = 801;
        public static final int design_snackbar_extra_spacing_horizontal = 802;
        public static final int design_snackbar_max_width = 803;
        public static final int design_snackbar_min_width = 804;
        public static final int design_snackbar_padding_horizontal = 805;
        public static final int design_snackbar_padding_vertical = 806;
        public static final int design_snackbar_padding_vertical_2lines = 807;
        public static final int design_snackbar_text_size = 808;
        public static final int design_tab_max_width = 809;
        public static final int design_tab_scrollable_min_width = 810;
        public static final int design_tab_text_size = 811;
        public static final int design_tab_text_size_2line = 812;
        public static final int design_textinput_caption_translate_y = 813;
        public static final int disabled_alpha_material_dark = 814;
        public static final int disabled_alpha_material_light = 815;
        /**
         * The dp_value_ names are ordered by character, so their values do not rise with the
         * digits. dp_value_10 is 818 and dp_value_3 is 825, while dp_value_0 starts the group at
         * 816 and dp_value_65 ends it at 832.
         */
        public static final int dp_value_0 = 816;
        public static final int dp_value_1 = 817;
        public static final int dp_value_10 = 818;
        public static final int dp_value_11 = 819;
        public static final int dp_value_14 = 820;
        public static final int dp_value_15 = 821;
        public static final int dp_value_16 = 822;
        public static final int dp_value_17 = 823;
        public static final int dp_value_20 = 824;
        public static final int dp_value_3 = 825;
        public static final int dp_value_4 = 826;
        public static final int dp_value_40 = 827;
        public static final int dp_value_44 = 828;
        public static final int dp_value_45 = 829;
        public static final int dp_value_5 = 830;
        public static final int dp_value_50 = 831;
        public static final int dp_value_65 = 832;
        public static final int fastscroll_default_thickness = 833;
        public static final int fastscroll_margin = 834;
        public static final int fastscroll_minimum_range = 835;
        public static final int highlight_alpha_material_colored = 836;
        public static final int highlight_alpha_material_dark = 837;
        public static final int highlight_alpha_material_light = 838;
        public static final int hint_alpha_material_dark = 839;
        public static final int hint_alpha_material_light = 840;
        public static final int hint_pressed_alpha_material_dark = 841;
        public static final int hint_pressed_alpha_material_light = 842;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 843;
        public static final int item_touch_helper_swipe_escape_max_velocity = 844;
        public static final int item_touch_helper_swipe_escape_velocity = 845;
        /**
         * The mtrl_ dimensions run from 846 to 893, forty-eight names.
         */
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 846;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 847;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 848;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 849;
        public static final int mtrl_bottomappbar_height = 850;
        public static final int mtrl_btn_corner_radius = 851;
        public static final int mtrl_btn_dialog_btn_min_width = 852;
        public static final int mtrl_btn_disabled_elevation = 853;
        public static final int mtrl_btn_disabled_z = 854;
        public static final int mtrl_btn_elevation = 855;
        public static final int mtrl_btn_focused_z = 856;
        public static final int mtrl_btn_hovered_z = 857;
        public static final int mtrl_btn_icon_btn_padding_left = 858;
        public static final int mtrl_btn_icon_padding = 859;
        public static final int mtrl_btn_inset = 860;
        public static final int mtrl_btn_letter_spacing = 861;
        public static final int mtrl_btn_padding_bottom = 862;
        public static final int mtrl_btn_padding_left = 863;
        public static final int mtrl_btn_padding_right = 864;
        public static final int mtrl_btn_padding_top = 865;
        public static final int mtrl_btn_pressed_z = 866;
        public static final int mtrl_btn_stroke_size = 867;
        public static final int mtrl_btn_text_btn_icon_padding = 868;
        public static final int mtrl_btn_text_btn_padding_left = 869;
        public static final int mtrl_btn_text_btn_padding_right = 870;
        public static final int mtrl_btn_text_size = 871;
        public static final int mtrl_btn_z = 872;
        public static final int mtrl_card_elevation = 873;
        public static final int mtrl_card_spacing = 874;
        public static final int mtrl_chip_pressed_translation_z = 875;
        public static final int mtrl_chip_text_size = 876;
        public static final int mtrl_fab_elevation = 877;
        public static final int mtrl_fab_translation_z_hovered_focused = 878;
        public static final int mtrl_fab_translation_z_pressed = 879;
        public static final int mtrl_navigation_elevation = 880;
        public static final int mtrl_navigation_item_horizontal_padding = 881;
        public static final int mtrl_navigation_item_icon_padding = 882;
        public static final int mtrl_snackbar_background_corner_radius = 883;
        public static final int mtrl_snackbar_margin = 884;
        public static final int mtrl_textinput_box_bottom_offset = 885;
        public static final int mtrl_textinput_box_corner_radius_medium = 886;
        public static final int mtrl_textinput_box_corner_radius_small = 887;
        public static final int mtrl_textinput_box_label_cutout_padding = 888;
        public static final int mtrl_textinput_box_padding_end = 889;
        public static final int mtrl_textinput_box_stroke_width_default = 890;
        public static final int mtrl_textinput_box_stroke_width_focused = 891;
        public static final int mtrl_textinput_outline_box_expanded_padding = 892;
        public static final int mtrl_toolbar_default_height = 893;
        /**
         * The notification_ dimensions take 894 to 908.
         */
        public static final int notification_action_icon_size = 894;
        public static final int notification_action_text_size = 895;
        public static final int notification_big_circle_margin = 896;
        public static final int notification_content_margin_start = 897;
        public static final int notification_large_icon_height = 898;
        public static final int notification_large_icon_width = 899;
        public static final int notification_main_column_padding_top = 900;
        public static final int notification_media_narrow_margin = 901;
        public static final int notification_right_icon_size = 902;
        public static final int notification_right_side_padding_top = 903;
        public static final int notification_small_icon_background_padding = 904;
        public static final int notification_small_icon_size_as_large = 905;
        public static final int notification_subtext_size = 906;
        public static final int notification_top_pad = 907;
        public static final int notification_top_pad_large_text = 908;
        public static final int subtitle_corner_radius = 909;
        public static final int subtitle_outline_width = 910;
        public static final int subtitle_shadow_offset = 911;
        public static final int subtitle_shadow_radius = 912;
        /**
         * text_size_13, text_size_15 and text_size_16 are 913, 914 and 915. As with dp_value_, the
         * values come from position, not from the digits.
         */
        public static final int text_size_13 = 913;
        public static final int text_size_15 = 914;
        public static final int text_size_16 = 915;
        public static final int tooltip_corner_radius = 916;
        public static final int tooltip_horizontal_padding = 917;
        public static final int tooltip_margin = 918;
        public static final int tooltip_precise_anchor_extra_offset = 919;
        public static final int tooltip_precise_anchor_threshold = 920;
        public static final int tooltip_vertical_padding = 921;
        public static final int tooltip_y_offset_non_touch = 922;
        /**
         * tooltip_y_offset_touch, at 923, closes dimen and is followed directly by drawable's
         * first value, 924.
         */
        public static final int tooltip_y_offset_touch = 923;
    }
}
