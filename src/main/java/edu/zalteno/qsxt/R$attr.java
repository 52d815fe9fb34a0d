/*
 * Holds a flat table of 684 named int constants and no behavior: one final class whose public
 * static final fields each carry a literal value. The values start at 0x7f030000 and rise by one
 * per field down to 0x7f0302ab, following the character-code order of the field names, so no two
 * fields share a value. Nothing here reads or writes state. Other code only reads the fields, and
 * because each is a compile-time constant, the compiler copies the number into every class that
 * names it instead of fetching it from here at run time.
 */
package edu.zalteno.qsxt;

/**
 * The class is final and declares no constructor, so Java supplies an implicit public no-argument
 * one. An instance would carry no state, since every member is static. The dollar sign is an
 * ordinary identifier character here, so source code must spell the type as R$attr. Its compiled
 * class file also has the same binary name that a member class named attr inside a top-level class
 * R in this package would get.
 */
public final class R$attr {
  /**
   * First entry, holding the lowest value in the table, 0x7f030000 (decimal 2130903040). Every
   * value stays below Integer.MAX_VALUE, 0x7fffffff, so each literal fits a signed int and is
   * positive, and none is zero. The top sixteen bits read 0x7f03 for every field because the low
   * half only climbs as far as 0x02ab.
   */
  public static final int KF5SwipeBackLayoutStyle = 0x7f030000;
  /**
   * Names that begin with a capital come first because ordering follows raw character codes, in
   * which 'A' to 'Z' (0x41 to 0x5A) precede 'a' to 'z' (0x61 to 0x7A). KF5SwipeBackLayoutStyle
   * sits at offset 0 and SwipeBackLayoutStyle at offset 1, since 'K' is below 'S'.
   */
  public static final int SwipeBackLayoutStyle = 0x7f030001;
  /**
   * The lowercase run begins here at 0x7f030002. A field's value equals 0x7f030000 plus its
   * zero-based position in the list, so actionBarDivider, third in the list, gets 0x7f030000 + 2.
   * Adding a name in sorted order without renumbering the fields below it would either duplicate
   * an existing value or break this position-to-value rule. Classes compiled against the old
   * numbers keep the copies they inlined until they are recompiled.
   */
  public static final int actionBarDivider = 0x7f030002;
  public static final int actionBarItemBackground = 0x7f030003;
  public static final int actionBarPopupTheme = 0x7f030004;
  public static final int actionBarSize = 0x7f030005;
  public static final int actionBarSplitStyle = 0x7f030006;
  public static final int actionBarStyle = 0x7f030007;
  public static final int actionBarTabBarStyle = 0x7f030008;
  public static final int actionBarTabStyle = 0x7f030009;
  public static final int actionBarTabTextStyle = 0x7f03000a;
  public static final int actionBarTheme = 0x7f03000b;
  public static final int actionBarWidgetTheme = 0x7f03000c;
  public static final int actionButtonStyle = 0x7f03000d;
  public static final int actionDropDownStyle = 0x7f03000e;
  public static final int actionLayout = 0x7f03000f;
  public static final int actionMenuTextAppearance = 0x7f030010;
  public static final int actionMenuTextColor = 0x7f030011;
  public static final int actionModeBackground = 0x7f030012;
  public static final int actionModeCloseButtonStyle = 0x7f030013;
  public static final int actionModeCloseDrawable = 0x7f030014;
  public static final int actionModeCopyDrawable = 0x7f030015;
  public static final int actionModeCutDrawable = 0x7f030016;
  public static final int actionModeFindDrawable = 0x7f030017;
  public static final int actionModePasteDrawable = 0x7f030018;
  public static final int actionModePopupWindowStyle = 0x7f030019;
  public static final int actionModeSelectAllDrawable = 0x7f03001a;
  public static final int actionModeShareDrawable = 0x7f03001b;
  public static final int actionModeSplitBackground = 0x7f03001c;
  public static final int actionModeStyle = 0x7f03001d;
  public static final int actionModeWebSearchDrawable = 0x7f03001e;
  public static final int actionOverflowButtonStyle = 0x7f03001f;
  public static final int actionOverflowMenuStyle = 0x7f030020;
  public static final int actionProviderClass = 0x7f030021;
  public static final int actionViewClass = 0x7f030022;
  public static final int activityChooserViewStyle = 0x7f030023;
  public static final int alertDialogButtonGroupStyle = 0x7f030024;
  public static final int alertDialogCenterButtons = 0x7f030025;
  public static final int alertDialogStyle = 0x7f030026;
  public static final int alertDialogTheme = 0x7f030027;
  public static final int allowStacking = 0x7f030028;
  /**
   * A read of alpha in another class compiles to the literal 0x7f030029 itself. Because the field
   * is a constant variable, that read neither loads nor initializes this class, so code that only
   * uses these constants can run without this class ever being initialized.
   */
  public static final int alpha = 0x7f030029;
  public static final int alphabeticModifiers = 0x7f03002a;
  public static final int arcBackgroundColor = 0x7f03002b;
  public static final int arcHeight = 0x7f03002c;
  public static final int arrowHeadLength = 0x7f03002d;
  public static final int arrowShaftLength = 0x7f03002e;
  public static final int assetName = 0x7f03002f;
  public static final int autoCompleteTextViewStyle = 0x7f030030;
  public static final int autoSizeMaxTextSize = 0x7f030031;
  public static final int autoSizeMinTextSize = 0x7f030032;
  public static final int autoSizePresetSizes = 0x7f030033;
  public static final int autoSizeStepGranularity = 0x7f030034;
  public static final int autoSizeTextType = 0x7f030035;
  /**
   * Underscore (0x5F) sorts below every lowercase letter, so back_full_screen (0x7f030036) and
   * back_small_screen (0x7f030037) come before background (0x7f030038). At the fifth character,
   * '_' is compared with 'g' (0x67) and is lower.
   */
  public static final int back_full_screen = 0x7f030036;
  public static final int back_small_screen = 0x7f030037;
  public static final int background = 0x7f030038;
  public static final int backgroundColor = 0x7f030039;
  public static final int backgroundSplit = 0x7f03003a;
  public static final int backgroundStacked = 0x7f03003b;
  public static final int backgroundTint = 0x7f03003c;
  public static final int backgroundTintMode = 0x7f03003d;
  /**
   * Underscore sorts above every capital letter, so background_full_screen lands after
   * backgroundTintMode rather than right after background. Comparing the eleventh characters, '_'
   * (0x5F) is greater than 'T' (0x54) and 'C' (0x43), which puts it at 0x7f03003e, six slots after
   * background at 0x7f030038.
   */
  public static final int background_full_screen = 0x7f03003e;
  public static final int background_small_screen = 0x7f03003f;
  public static final int barLength = 0x7f030040;
  public static final int barrierAllowsGoneWidgets = 0x7f030041;
  public static final int barrierDirection = 0x7f030042;
  public static final int behavior_autoHide = 0x7f030043;
  public static final int behavior_fitToContents = 0x7f030044;
  public static final int behavior_hideable = 0x7f030045;
  public static final int behavior_overlapTop = 0x7f030046;
  public static final int behavior_peekHeight = 0x7f030047;
  public static final int behavior_skipCollapsed = 0x7f030048;
  public static final int borderColor = 0x7f030049;
  public static final int borderRadius = 0x7f03004a;
  public static final int borderWidth = 0x7f03004b;
  public static final int borderlessButtonStyle = 0x7f03004c;
  public static final int bottomAppBarStyle = 0x7f03004d;
  public static final int bottomNavigationStyle = 0x7f03004e;
  public static final int bottomSheetDialogTheme = 0x7f03004f;
  public static final int bottomSheetStyle = 0x7f030050;
  /**
   * bottom_id (0x7f030051) follows bottomSheetStyle for the same reason: at the seventh character,
   * '_' outranks the capital 'S'.
   */
  public static final int bottom_id = 0x7f030051;
  public static final int boxBackgroundColor = 0x7f030052;
  public static final int boxBackgroundMode = 0x7f030053;
  public static final int boxCollapsedPaddingTop = 0x7f030054;
  public static final int boxCornerRadiusBottomEnd = 0x7f030055;
  public static final int boxCornerRadiusBottomStart = 0x7f030056;
  public static final int boxCornerRadiusTopEnd = 0x7f030057;
  public static final int boxCornerRadiusTopStart = 0x7f030058;
  public static final int boxStrokeColor = 0x7f030059;
  public static final int boxStrokeWidth = 0x7f03005a;
  public static final int buttonBarButtonStyle = 0x7f03005b;
  public static final int buttonBarNegativeButtonStyle = 0x7f03005c;
  public static final int buttonBarNeutralButtonStyle = 0x7f03005d;
  public static final int buttonBarPositiveButtonStyle = 0x7f03005e;
  public static final int buttonBarStyle = 0x7f03005f;
  public static final int buttonCompat = 0x7f030060;
  public static final int buttonGravity = 0x7f030061;
  public static final int buttonIconDimen = 0x7f030062;
  public static final int buttonPanelSideLayout = 0x7f030063;
  public static final int buttonStyle = 0x7f030064;
  public static final int buttonStyleSmall = 0x7f030065;
  public static final int buttonTint = 0x7f030066;
  public static final int buttonTintMode = 0x7f030067;
  /**
   * cancel_collect_full_screen (0x7f030068) and cancel_collect_small_screen (0x7f030069) are
   * adjacent because 'f' precedes 's'. The same full/small pairing recurs for back_, background_,
   * collect_, live_bottom_background_ and share_. Each pair is one value apart, with the
   * full_screen name holding the lower value.
   */
  public static final int cancel_collect_full_screen = 0x7f030068;
  public static final int cancel_collect_small_screen = 0x7f030069;
  public static final int cardBackgroundColor = 0x7f03006a;
  public static final int cardCornerRadius = 0x7f03006b;
  public static final int cardElevation = 0x7f03006c;
  public static final int cardMaxElevation = 0x7f03006d;
  public static final int cardPreventCornerOverlap = 0x7f03006e;
  public static final int cardUseCompatPadding = 0x7f03006f;
  public static final int cardViewStyle = 0x7f030070;
  public static final int centerColor = 0x7f030071;
  public static final int centered = 0x7f030072;
  public static final int chainUseRtl = 0x7f030073;
  public static final int checkable = 0x7f030074;
  public static final int checkboxStyle = 0x7f030075;
  public static final int checkedChip = 0x7f030076;
  public static final int checkedIcon = 0x7f030077;
  public static final int checkedIconEnabled = 0x7f030078;
  public static final int checkedIconVisible = 0x7f030079;
  public static final int checkedTextViewStyle = 0x7f03007a;
  public static final int chipBackgroundColor = 0x7f03007b;
  public static final int chipCornerRadius = 0x7f03007c;
  public static final int chipEndPadding = 0x7f03007d;
  public static final int chipGroupStyle = 0x7f03007e;
  public static final int chipIcon = 0x7f03007f;
  public static final int chipIconEnabled = 0x7f030080;
  public static final int chipIconSize = 0x7f030081;
  public static final int chipIconTint = 0x7f030082;
  public static final int chipIconVisible = 0x7f030083;
  public static final int chipMinHeight = 0x7f030084;
  public static final int chipSpacing = 0x7f030085;
  public static final int chipSpacingHorizontal = 0x7f030086;
  public static final int chipSpacingVertical = 0x7f030087;
  public static final int chipStandaloneStyle = 0x7f030088;
  public static final int chipStartPadding = 0x7f030089;
  public static final int chipStrokeColor = 0x7f03008a;
  public static final int chipStrokeWidth = 0x7f03008b;
  public static final int chipStyle = 0x7f03008c;
  public static final int circleColor = 0x7f03008d;
  /**
   * The five civ_ fields fill 0x7f03008e through 0x7f030092 as one unbroken block between
   * circleColor and closeIcon. At the third character, 'v' sorts after the 'r' of circleColor and
   * before the 'l' of closeIcon's second character path, so no other name falls inside the block.
   */
  public static final int civ_border_color = 0x7f03008e;
  public static final int civ_border_overlay = 0x7f03008f;
  public static final int civ_border_width = 0x7f030090;
  public static final int civ_circle_background_color = 0x7f030091;
  public static final int civ_fill_color = 0x7f030092;
  public static final int closeIcon = 0x7f030093;
  public static final int closeIconEnabled = 0x7f030094;
  public static final int closeIconEndPadding = 0x7f030095;
  public static final int closeIconSize = 0x7f030096;
  public static final int closeIconStartPadding = 0x7f030097;
  public static final int closeIconTint = 0x7f030098;
  public static final int closeIconVisible = 0x7f030099;
  public static final int closeItemLayout = 0x7f03009a;
  public static final int closeable = 0x7f03009b;
  public static final int collapseContentDescription = 0x7f03009c;
  public static final int collapseIcon = 0x7f03009d;
  public static final int collapsedTitleGravity = 0x7f03009e;
  public static final int collapsedTitleTextAppearance = 0x7f03009f;
  /**
   * collect_full_screen (0x7f0300a0) sorts before color (0x7f0300a2) because the fourth
   * characters, 'l' (0x6C) against 'o' (0x6F), decide it. The cancel_collect pair sits much
   * earlier at 0x68 since that comparison ends at the second character, 'a' against 'o'.
   */
  public static final int collect_full_screen = 0x7f0300a0;
  public static final int collect_small_screen = 0x7f0300a1;
  /**
   * Every value is distinct, so color (0x7f0300a2) and any other field here can appear together as
   * case labels in one switch statement. Two labels with the same constant value would be rejected
   * at compile time.
   */
  public static final int color = 0x7f0300a2;
  public static final int colorAccent = 0x7f0300a3;
  public static final int colorBackgroundFloating = 0x7f0300a4;
  public static final int colorButtonNormal = 0x7f0300a5;
  public static final int colorControlActivated = 0x7f0300a6;
  public static final int colorControlHighlight = 0x7f0300a7;
  public static final int colorControlNormal = 0x7f0300a8;
  public static final int colorError = 0x7f0300a9;
  public static final int colorPrimary = 0x7f0300aa;
  public static final int colorPrimaryDark = 0x7f0300ab;
  public static final int colorSecondary = 0x7f0300ac;
  public static final int colorSwitchThumbNormal = 0x7f0300ad;
  public static final int commitIcon = 0x7f0300ae;
  /**
   * constraintSet (0x7f0300af) precedes constraint_referenced_ids (0x7f0300b0) because 'S' (0x53)
   * is lower than '_' (0x5F). This is the same capital-before-underscore rule that orders
   * background and its suffixes.
   */
  public static final int constraintSet = 0x7f0300af;
  public static final int constraint_referenced_ids = 0x7f0300b0;
  public static final int content = 0x7f0300b1;
  public static final int contentDescription = 0x7f0300b2;
  public static final int contentInsetEnd = 0x7f0300b3;
  public static final int contentInsetEndWithActions = 0x7f0300b4;
  public static final int contentInsetLeft = 0x7f0300b5;
  public static final int contentInsetRight = 0x7f0300b6;
  public static final int contentInsetStart = 0x7f0300b7;
  public static final int contentInsetStartWithNavigation = 0x7f0300b8;
  public static final int contentPadding = 0x7f0300b9;
  public static final int contentPaddingBottom = 0x7f0300ba;
  public static final int contentPaddingLeft = 0x7f0300bb;
  public static final int contentPaddingRight = 0x7f0300bc;
  public static final int contentPaddingTop = 0x7f0300bd;
  public static final int contentScrim = 0x7f0300be;
  public static final int controlBackground = 0x7f0300bf;
  public static final int coordinatorLayoutStyle = 0x7f0300c0;
  public static final int cornerRadius = 0x7f0300c1;
  public static final int counterEnabled = 0x7f0300c2;
  public static final int counterMaxLength = 0x7f0300c3;
  public static final int counterOverflowTextAppearance = 0x7f0300c4;
  public static final int counterTextAppearance = 0x7f0300c5;
  public static final int cover = 0x7f0300c6;
  public static final int curPositionSignalRes = 0x7f0300c7;
  public static final int customNavigationLayout = 0x7f0300c8;
  public static final int custom_background = 0x7f0300c9;
  public static final int dash_gap = 0x7f0300ca;
  public static final int dash_with = 0x7f0300cb;
  public static final int defaultQueryHint = 0x7f0300cc;
  public static final int description = 0x7f0300cd;
  public static final int dialogCornerRadius = 0x7f0300ce;
  public static final int dialogPreferredPadding = 0x7f0300cf;
  public static final int dialogTheme = 0x7f0300d0;
  public static final int displayOptions = 0x7f0300d1;
  public static final int divider = 0x7f0300d2;
  public static final int dividerHorizontal = 0x7f0300d3;
  public static final int dividerPadding = 0x7f0300d4;
  public static final int dividerVertical = 0x7f0300d5;
  public static final int dividingLineVisibility = 0x7f0300d6;
  /**
   * drag_id (0x7f0300d7) precedes drawStyle (0x7f0300d8) because 'g' is below 'w' at the fourth
   * character. drawStyle in turn precedes drawableBottomCompat because capital 'S' is below
   * lowercase 'a'.
   */
  public static final int drag_id = 0x7f0300d7;
  public static final int drawStyle = 0x7f0300d8;
  public static final int drawableBottomCompat = 0x7f0300d9;
  public static final int drawableEndCompat = 0x7f0300da;
  public static final int drawableLeftCompat = 0x7f0300db;
  public static final int drawableRightCompat = 0x7f0300dc;
  public static final int drawableSize = 0x7f0300dd;
  public static final int drawableStartCompat = 0x7f0300de;
  public static final int drawableTint = 0x7f0300df;
  public static final int drawableTintMode = 0x7f0300e0;
  public static final int drawableTopCompat = 0x7f0300e1;
  public static final int drawerArrowStyle = 0x7f0300e2;
  /**
   * dropDownListViewStyle (0x7f0300e3) precedes dropdownListPreferredItemHeight (0x7f0300e4)
   * although the names first differ only in the case of one letter. The ordering compares raw
   * character codes, not case-folded text, and 'D' (0x44) is lower than 'd' (0x64).
   */
  public static final int dropDownListViewStyle = 0x7f0300e3;
  public static final int dropdownListPreferredItemHeight = 0x7f0300e4;
  public static final int edge_flag = 0x7f0300e5;
  public static final int edge_size = 0x7f0300e6;
  public static final int editTextBackground = 0x7f0300e7;
  public static final int editTextColor = 0x7f0300e8;
  public static final int editTextStyle = 0x7f0300e9;
  public static final int elevation = 0x7f0300ea;
  public static final int emphasized = 0x7f0300eb;
  public static final int emptyVisibility = 0x7f0300ec;
  public static final int enforceMaterialTheme = 0x7f0300ed;
  public static final int enforceTextAppearance = 0x7f0300ee;
  public static final int errorEnabled = 0x7f0300ef;
  public static final int errorTextAppearance = 0x7f0300f0;
  public static final int expandActivityOverflowButtonDrawable = 0x7f0300f1;
  public static final int expanded = 0x7f0300f2;
  public static final int expandedTitleGravity = 0x7f0300f3;
  public static final int expandedTitleMargin = 0x7f0300f4;
  public static final int expandedTitleMarginBottom = 0x7f0300f5;
  public static final int expandedTitleMarginEnd = 0x7f0300f6;
  public static final int expandedTitleMarginStart = 0x7f0300f7;
  public static final int expandedTitleMarginTop = 0x7f0300f8;
  public static final int expandedTitleTextAppearance = 0x7f0300f9;
  public static final int fabAlignmentMode = 0x7f0300fa;
  public static final int fabCradleMargin = 0x7f0300fb;
  public static final int fabCradleRoundedCornerRadius = 0x7f0300fc;
  public static final int fabCradleVerticalOffset = 0x7f0300fd;
  public static final int fabCustomSize = 0x7f0300fe;
  public static final int fabSize = 0x7f0300ff;
  /**
   * fastScrollEnabled at 0x7f030100 is the 257th field, offset 256. The low half moves from 0xff
   * to 0x100 here as an ordinary increment with no carry into the upper 0x7f03 half, since the
   * largest offset, 0x2ab, is far below 0xffff.
   */
  public static final int fastScrollEnabled = 0x7f030100;
  public static final int fastScrollHorizontalThumbDrawable = 0x7f030101;
  public static final int fastScrollHorizontalTrackDrawable = 0x7f030102;
  public static final int fastScrollVerticalThumbDrawable = 0x7f030103;
  public static final int fastScrollVerticalTrackDrawable = 0x7f030104;
  public static final int fillColor = 0x7f030105;
  public static final int firstBaselineToTopHeight = 0x7f030106;
  public static final int floatingActionButtonStyle = 0x7f030107;
  public static final int font = 0x7f030108;
  public static final int fontFamily = 0x7f030109;
  public static final int fontProviderAuthority = 0x7f03010a;
  public static final int fontProviderCerts = 0x7f03010b;
  public static final int fontProviderFetchStrategy = 0x7f03010c;
  public static final int fontProviderFetchTimeout = 0x7f03010d;
  public static final int fontProviderPackage = 0x7f03010e;
  public static final int fontProviderQuery = 0x7f03010f;
  public static final int fontStyle = 0x7f030110;
  public static final int fontVariationSettings = 0x7f030111;
  public static final int fontWeight = 0x7f030112;
  public static final int foregroundColor = 0x7f030113;
  public static final int foregroundInsidePadding = 0x7f030114;
  public static final int gapBetweenBars = 0x7f030115;
  public static final int goIcon = 0x7f030116;
  public static final int headerLayout = 0x7f030117;
  public static final int height = 0x7f030118;
  public static final int helperText = 0x7f030119;
  public static final int helperTextEnabled = 0x7f03011a;
  public static final int helperTextTextAppearance = 0x7f03011b;
  public static final int hideMotionSpec = 0x7f03011c;
  public static final int hideOnContentScroll = 0x7f03011d;
  public static final int hideOnScroll = 0x7f03011e;
  public static final int hintAnimationEnabled = 0x7f03011f;
  public static final int hintEnabled = 0x7f030120;
  public static final int hintTextAppearance = 0x7f030121;
  public static final int homeAsUpIndicator = 0x7f030122;
  public static final int homeLayout = 0x7f030123;
  public static final int hoveredFocusedTranslationZ = 0x7f030124;
  public static final int icon = 0x7f030125;
  public static final int iconEndPadding = 0x7f030126;
  public static final int iconGravity = 0x7f030127;
  public static final int iconPadding = 0x7f030128;
  public static final int iconSize = 0x7f030129;
  public static final int iconStartPadding = 0x7f03012a;
  public static final int iconTint = 0x7f03012b;
  public static final int iconTintMode = 0x7f03012c;
  /**
   * icon_change_able (0x7f03012d) falls after iconTintMode and before iconifiedByDefault, so the
   * underscore rule works in both directions within one run: '_' beats the capital 'T' but loses
   * to the lowercase 'i'.
   */
  public static final int icon_change_able = 0x7f03012d;
  public static final int iconifiedByDefault = 0x7f03012e;
  public static final int imageButtonStyle = 0x7f03012f;
  public static final int imageRadius = 0x7f030130;
  public static final int indeterminateProgressStyle = 0x7f030131;
  public static final int indicatorWidth = 0x7f030132;
  public static final int initialActivityCount = 0x7f030133;
  public static final int insetForeground = 0x7f030134;
  public static final int isLightTheme = 0x7f030135;
  public static final int itemBackground = 0x7f030136;
  public static final int itemGap = 0x7f030137;
  public static final int itemHorizontalPadding = 0x7f030138;
  public static final int itemHorizontalTranslationEnabled = 0x7f030139;
  public static final int itemIconPadding = 0x7f03013a;
  public static final int itemIconSize = 0x7f03013b;
  public static final int itemIconTint = 0x7f03013c;
  public static final int itemMargin = 0x7f03013d;
  public static final int itemPadding = 0x7f03013e;
  public static final int itemSpacing = 0x7f03013f;
  public static final int itemTextAppearance = 0x7f030140;
  public static final int itemTextAppearanceActive = 0x7f030141;
  public static final int itemTextAppearanceInactive = 0x7f030142;
  public static final int itemTextColor = 0x7f030143;
  public static final int keylines = 0x7f030144;
  /**
   * The kf5_ block holds eight fields from 0x7f030145 to 0x7f03014c. KF5SwipeBackLayoutStyle at
   * offset 0 is not next to them, because its capital 'K' places it ahead of every lowercase name.
   * The two spellings therefore sit 0x145, or 325, positions apart.
   */
  public static final int kf5_iv_normal = 0x7f030145;
  public static final int kf5_iv_select = 0x7f030146;
  public static final int kf5_mi_maskSource = 0x7f030147;
  public static final int kf5_sbl_edge_flag = 0x7f030148;
  public static final int kf5_sbl_edge_size = 0x7f030149;
  public static final int kf5_sbl_shadow_bottom = 0x7f03014a;
  public static final int kf5_sbl_shadow_left = 0x7f03014b;
  public static final int kf5_sbl_shadow_right = 0x7f03014c;
  public static final int labelVisibilityMode = 0x7f03014d;
  public static final int lastBaselineToBottomHeight = 0x7f03014e;
  /**
   * layout (0x7f03014f) is followed by layoutManager (0x7f030150), and only then by the layout_
   * fields starting with layout_anchor at 0x7f030151, because capital 'M' sorts before '_'.
   */
  public static final int layout = 0x7f03014f;
  public static final int layoutManager = 0x7f030150;
  public static final int layout_anchor = 0x7f030151;
  public static final int layout_anchorGravity = 0x7f030152;
  public static final int layout_behavior = 0x7f030153;
  public static final int layout_collapseMode = 0x7f030154;
  public static final int layout_collapseParallaxMultiplier = 0x7f030155;
  public static final int layout_constrainedHeight = 0x7f030156;
  public static final int layout_constrainedWidth = 0x7f030157;
  /**
   * The layout_constraint fields run unbroken from 0x7f030158 to 0x7f03017e, 39 values.
   * layout_constrainedHeight and layout_constrainedWidth sit just before the run because, after
   * the shared prefix layout_constrain, 'e' precedes 't'. Inside the run,
   * layout_constraintBaseline_creator precedes layout_constraintBaseline_toBaselineOf because 'c'
   * is below 't'.
   */
  public static final int layout_constraintBaseline_creator = 0x7f030158;
  public static final int layout_constraintBaseline_toBaselineOf = 0x7f030159;
  public static final int layout_constraintBottom_creator = 0x7f03015a;
  public static final int layout_constraintBottom_toBottomOf = 0x7f03015b;
  public static final int layout_constraintBottom_toTopOf = 0x7f03015c;
  public static final int layout_constraintCircle = 0x7f03015d;
  public static final int layout_constraintCircleAngle = 0x7f03015e;
  public static final int layout_constraintCircleRadius = 0x7f03015f;
  public static final int layout_constraintDimensionRatio = 0x7f030160;
  public static final int layout_constraintEnd_toEndOf = 0x7f030161;
  public static final int layout_constraintEnd_toStartOf = 0x7f030162;
  public static final int layout_constraintGuide_begin = 0x7f030163;
  public static final int layout_constraintGuide_end = 0x7f030164;
  public static final int layout_constraintGuide_percent = 0x7f030165;
  public static final int layout_constraintHeight_default = 0x7f030166;
  public static final int layout_constraintHeight_max = 0x7f030167;
  public static final int layout_constraintHeight_min = 0x7f030168;
  public static final int layout_constraintHeight_percent = 0x7f030169;
  public static final int layout_constraintHorizontal_bias = 0x7f03016a;
  public static final int layout_constraintHorizontal_chainStyle = 0x7f03016b;
  public static final int layout_constraintHorizontal_weight = 0x7f03016c;
  public static final int layout_constraintLeft_creator = 0x7f03016d;
  public static final int layout_constraintLeft_toLeftOf = 0x7f03016e;
  public static final int layout_constraintLeft_toRightOf = 0x7f03016f;
  public static final int layout_constraintRight_creator = 0x7f030170;
  public static final int layout_constraintRight_toLeftOf = 0x7f030171;
  public static final int layout_constraintRight_toRightOf = 0x7f030172;
  public static final int layout_constraintStart_toEndOf = 0x7f030173;
  public static final int layout_constraintStart_toStartOf = 0x7f030174;
  public static final int layout_constraintTop_creator = 0x7f030175;
  public static final int layout_constraintTop_toBottomOf = 0x7f030176;
  public static final int layout_constraintTop_toTopOf = 0x7f030177;
  public static final int layout_constraintVertical_bias = 0x7f030178;
  public static final int layout_constraintVertical_chainStyle = 0x7f030179;
  public static final int layout_constraintVertical_weight = 0x7f03017a;
  public static final int layout_constraintWidth_default = 0x7f03017b;
  public static final int layout_constraintWidth_max = 0x7f03017c;
  public static final int layout_constraintWidth_min = 0x7f03017d;
  public static final int layout_constraintWidth_percent = 0x7f03017e;
  public static final int layout_dodgeInsetEdges = 0x7f03017f;
  public static final int layout_editor_absoluteX = 0x7f030180;
  public static final int layout_editor_absoluteY = 0x7f030181;
  public static final int layout_goneMarginBottom = 0x7f030182;
  public static final int layout_goneMarginEnd = 0x7f030183;
  public static final int layout_goneMarginLeft = 0x7f030184;
  public static final int layout_goneMarginRight = 0x7f030185;
  public static final int layout_goneMarginStart = 0x7f030186;
  public static final int layout_goneMarginTop = 0x7f030187;
  public static final int layout_insetEdge = 0x7f030188;
  public static final int layout_keyline = 0x7f030189;
  public static final int layout_optimizationLevel = 0x7f03018a;
  public static final int layout_scrollFlags = 0x7f03018b;
  public static final int layout_scrollInterpolator = 0x7f03018c;
  public static final int layout_shadowColor = 0x7f03018d;
  public static final int layout_shadowRadius = 0x7f03018e;
  public static final int layout_shadowRoundRadius = 0x7f03018f;
  public static final int layout_xOffset = 0x7f030190;
  public static final int layout_yOffset = 0x7f030191;
  /**
   * leftColor (0x7f030192) and leftVisibility (0x7f030193) come before left_icon (0x7f030194),
   * since capitals 'C' and 'V' are both below '_'.
   */
  public static final int leftColor = 0x7f030192;
  public static final int leftVisibility = 0x7f030193;
  public static final int left_icon = 0x7f030194;
  public static final int liftOnScroll = 0x7f030195;
  public static final int light_height = 0x7f030196;
  public static final int lineHeight = 0x7f030197;
  public static final int lineSpacing = 0x7f030198;
  public static final int lineSpacingExtra = 0x7f030199;
  public static final int listChoiceBackgroundIndicator = 0x7f03019a;
  public static final int listChoiceIndicatorMultipleAnimated = 0x7f03019b;
  public static final int listChoiceIndicatorSingleAnimated = 0x7f03019c;
  public static final int listDividerAlertDialog = 0x7f03019d;
  public static final int listItemLayout = 0x7f03019e;
  public static final int listLayout = 0x7f03019f;
  public static final int listMenuViewStyle = 0x7f0301a0;
  public static final int listPopupWindowStyle = 0x7f0301a1;
  public static final int listPreferredItemHeight = 0x7f0301a2;
  public static final int listPreferredItemHeightLarge = 0x7f0301a3;
  public static final int listPreferredItemHeightSmall = 0x7f0301a4;
  public static final int listPreferredItemPaddingEnd = 0x7f0301a5;
  public static final int listPreferredItemPaddingLeft = 0x7f0301a6;
  public static final int listPreferredItemPaddingRight = 0x7f0301a7;
  public static final int listPreferredItemPaddingStart = 0x7f0301a8;
  public static final int live_bottom_background_full_screen = 0x7f0301a9;
  public static final int live_bottom_background_small_screen = 0x7f0301aa;
  public static final int logo = 0x7f0301ab;
  public static final int logoDescription = 0x7f0301ac;
  public static final int materialButtonStyle = 0x7f0301ad;
  public static final int materialCardViewStyle = 0x7f0301ae;
  public static final int maxActionInlineWidth = 0x7f0301af;
  public static final int maxButtonHeight = 0x7f0301b0;
  public static final int maxHeight = 0x7f0301b1;
  public static final int maxImageSize = 0x7f0301b2;
  public static final int measureWithLargestChild = 0x7f0301b3;
  public static final int menu = 0x7f0301b4;
  public static final int message = 0x7f0301b5;
  public static final int min_margin_bottom = 0x7f0301b6;
  public static final int min_margin_top = 0x7f0301b7;
  public static final int multiChoiceItemLayout = 0x7f0301b8;
  public static final int navigationContentDescription = 0x7f0301b9;
  public static final int navigationIcon = 0x7f0301ba;
  public static final int navigationMode = 0x7f0301bb;
  public static final int navigationViewStyle = 0x7f0301bc;
  public static final int numericModifiers = 0x7f0301bd;
  public static final int orientation = 0x7f0301be;
  public static final int overlapAnchor = 0x7f0301bf;
  public static final int paddingBottomNoButtons = 0x7f0301c0;
  public static final int paddingEnd = 0x7f0301c1;
  public static final int paddingStart = 0x7f0301c2;
  public static final int paddingTopNoTitle = 0x7f0301c3;
  public static final int pageColor = 0x7f0301c4;
  /**
   * panEnabled (0x7f0301c5) precedes panelBackground (0x7f0301c6) by another case-only difference
   * at the fourth character, where 'E' (0x45) is lower than 'e' (0x65).
   */
  public static final int panEnabled = 0x7f0301c5;
  public static final int panelBackground = 0x7f0301c6;
  public static final int panelMenuListTheme = 0x7f0301c7;
  public static final int panelMenuListWidth = 0x7f0301c8;
  public static final int passwordToggleContentDescription = 0x7f0301c9;
  public static final int passwordToggleDrawable = 0x7f0301ca;
  public static final int passwordToggleEnabled = 0x7f0301cb;
  public static final int passwordToggleTint = 0x7f0301cc;
  public static final int passwordToggleTintMode = 0x7f0301cd;
  public static final int plan_title = 0x7f0301ce;
  public static final int popupMenuStyle = 0x7f0301cf;
  public static final int popupTheme = 0x7f0301d0;
  public static final int popupWindowStyle = 0x7f0301d1;
  public static final int preserveIconSpacing = 0x7f0301d2;
  public static final int pressedTranslationZ = 0x7f0301d3;
  public static final int process = 0x7f0301d4;
  public static final int progressBarPadding = 0x7f0301d5;
  public static final int progressBarStyle = 0x7f0301d6;
  /**
   * progress_max (0x7f0301d7) and progress_radius (0x7f0301d8) follow progressBarPadding and
   * progressBarStyle because '_' is greater than capital 'B' at the ninth character.
   */
  public static final int progress_max = 0x7f0301d7;
  public static final int progress_radius = 0x7f0301d8;
  public static final int queryBackground = 0x7f0301d9;
  public static final int queryHint = 0x7f0301da;
  public static final int quickScaleEnabled = 0x7f0301db;
  public static final int radioButtonStyle = 0x7f0301dc;
  public static final int radius = 0x7f0301dd;
  public static final int ratingBarStyle = 0x7f0301de;
  public static final int ratingBarStyleIndicator = 0x7f0301df;
  public static final int ratingBarStyleSmall = 0x7f0301e0;
  public static final int recommend = 0x7f0301e1;
  public static final int reverseLayout = 0x7f0301e2;
  public static final int rightColor = 0x7f0301e3;
  public static final int rightCustomView = 0x7f0301e4;
  public static final int rightVisibility = 0x7f0301e5;
  public static final int rippleColor = 0x7f0301e6;
  public static final int scrimAnimationDuration = 0x7f0301e7;
  public static final int scrimBackground = 0x7f0301e8;
  public static final int scrimVisibleHeightTrigger = 0x7f0301e9;
  public static final int searchHintIcon = 0x7f0301ea;
  public static final int searchIcon = 0x7f0301eb;
  public static final int searchViewStyle = 0x7f0301ec;
  public static final int seekBarStyle = 0x7f0301ed;
  public static final int selectableItemBackground = 0x7f0301ee;
  public static final int selectableItemBackgroundBorderless = 0x7f0301ef;
  /**
   * selected (0x7f0301f0) comes after selectableItemBackgroundBorderless rather than before it:
   * the names split at the seventh character, and 'a' sorts below 'e'.
   */
  public static final int selected = 0x7f0301f0;
  public static final int selectedColor = 0x7f0301f1;
  public static final int shadow_bottom = 0x7f0301f2;
  public static final int shadow_left = 0x7f0301f3;
  public static final int shadow_right = 0x7f0301f4;
  public static final int share_full_screen = 0x7f0301f5;
  public static final int share_small_screen = 0x7f0301f6;
  public static final int showAsAction = 0x7f0301f7;
  public static final int showDividers = 0x7f0301f8;
  public static final int showMotionSpec = 0x7f0301f9;
  public static final int showText = 0x7f0301fa;
  public static final int showTitle = 0x7f0301fb;
  public static final int singleChoiceItemLayout = 0x7f0301fc;
  public static final int singleLine = 0x7f0301fd;
  public static final int singleSelection = 0x7f0301fe;
  public static final int slideLength = 0x7f0301ff;
  public static final int snackbarButtonStyle = 0x7f030200;
  public static final int snackbarStyle = 0x7f030201;
  public static final int snap = 0x7f030202;
  public static final int spanCount = 0x7f030203;
  public static final int spinBars = 0x7f030204;
  public static final int spinnerDropDownItemStyle = 0x7f030205;
  public static final int spinnerStyle = 0x7f030206;
  public static final int splitTrack = 0x7f030207;
  public static final int src = 0x7f030208;
  public static final int srcCompat = 0x7f030209;
  public static final int stackFromEnd = 0x7f03020a;
  /**
   * The five state_ fields span 0x7f03020b to 0x7f03020f. statusBarBackground follows them at
   * 0x7f030210 because the fifth characters, 'e' against 'u', decide the order.
   */
  public static final int state_above_anchor = 0x7f03020b;
  public static final int state_collapsed = 0x7f03020c;
  public static final int state_collapsible = 0x7f03020d;
  public static final int state_liftable = 0x7f03020e;
  public static final int state_lifted = 0x7f03020f;
  public static final int statusBarBackground = 0x7f030210;
  public static final int statusBarScrim = 0x7f030211;
  public static final int stepRes = 0x7f030212;
  public static final int strokeColor = 0x7f030213;
  public static final int strokeWidth = 0x7f030214;
  /**
   * The six study fields take the consecutive values 0x7f030215 through 0x7f03021a, each one above
   * the field before it.
   */
  public static final int studyBackgroundColor = 0x7f030215;
  public static final int studyProgressBackRadius = 0x7f030216;
  public static final int studyProgressEndColor = 0x7f030217;
  public static final int studyProgressHeight = 0x7f030218;
  public static final int studyProgressStartColor = 0x7f030219;
  public static final int studyRadius = 0x7f03021a;
  /**
   * subMenuArrow (0x7f03021b) precedes submitBackground (0x7f03021c) because 'M' (0x4D) is below
   * 'm' (0x6D) at the fourth character.
   */
  public static final int subMenuArrow = 0x7f03021b;
  public static final int submitBackground = 0x7f03021c;
  public static final int subtitle = 0x7f03021d;
  public static final int subtitleTextAppearance = 0x7f03021e;
  public static final int subtitleTextColor = 0x7f03021f;
  public static final int subtitleTextStyle = 0x7f030220;
  public static final int suggestionRowLayout = 0x7f030221;
  public static final int switchMinWidth = 0x7f030222;
  public static final int switchPadding = 0x7f030223;
  public static final int switchStyle = 0x7f030224;
  public static final int switchTextAppearance = 0x7f030225;
  public static final int tabBackground = 0x7f030226;
  public static final int tabContentStart = 0x7f030227;
  public static final int tabGravity = 0x7f030228;
  public static final int tabIconTint = 0x7f030229;
  public static final int tabIconTintMode = 0x7f03022a;
  public static final int tabIndicator = 0x7f03022b;
  public static final int tabIndicatorAnimationDuration = 0x7f03022c;
  public static final int tabIndicatorColor = 0x7f03022d;
  public static final int tabIndicatorFullWidth = 0x7f03022e;
  public static final int tabIndicatorGravity = 0x7f03022f;
  public static final int tabIndicatorHeight = 0x7f030230;
  public static final int tabInlineLabel = 0x7f030231;
  public static final int tabMaxWidth = 0x7f030232;
  public static final int tabMinWidth = 0x7f030233;
  public static final int tabMode = 0x7f030234;
  public static final int tabPadding = 0x7f030235;
  public static final int tabPaddingBottom = 0x7f030236;
  public static final int tabPaddingEnd = 0x7f030237;
  public static final int tabPaddingStart = 0x7f030238;
  public static final int tabPaddingTop = 0x7f030239;
  public static final int tabRippleColor = 0x7f03023a;
  public static final int tabSelectedTextColor = 0x7f03023b;
  public static final int tabStyle = 0x7f03023c;
  public static final int tabTextAppearance = 0x7f03023d;
  public static final int tabTextColor = 0x7f03023e;
  public static final int tabUnboundedRipple = 0x7f03023f;
  public static final int text = 0x7f030240;
  public static final int textAllCaps = 0x7f030241;
  public static final int textAppearanceBody1 = 0x7f030242;
  public static final int textAppearanceBody2 = 0x7f030243;
  public static final int textAppearanceButton = 0x7f030244;
  public static final int textAppearanceCaption = 0x7f030245;
  /**
   * The six textAppearanceHeadline names, ending in the digits 1 to 6 (0x31 to 0x36), take
   * 0x7f030246 through 0x7f03024b in digit order. Each has a single-digit suffix, so the character
   * order matches the numeric one. Digits also sort below letters, which puts Headline6 ahead of
   * textAppearanceLargePopupMenu.
   */
  public static final int textAppearanceHeadline1 = 0x7f030246;
  public static final int textAppearanceHeadline2 = 0x7f030247;
  public static final int textAppearanceHeadline3 = 0x7f030248;
  public static final int textAppearanceHeadline4 = 0x7f030249;
  public static final int textAppearanceHeadline5 = 0x7f03024a;
  public static final int textAppearanceHeadline6 = 0x7f03024b;
  public static final int textAppearanceLargePopupMenu = 0x7f03024c;
  public static final int textAppearanceListItem = 0x7f03024d;
  public static final int textAppearanceListItemSecondary = 0x7f03024e;
  public static final int textAppearanceListItemSmall = 0x7f03024f;
  public static final int textAppearanceOverline = 0x7f030250;
  public static final int textAppearancePopupMenuHeader = 0x7f030251;
  public static final int textAppearanceSearchResultSubtitle = 0x7f030252;
  public static final int textAppearanceSearchResultTitle = 0x7f030253;
  public static final int textAppearanceSmallPopupMenu = 0x7f030254;
  public static final int textAppearanceSubtitle1 = 0x7f030255;
  public static final int textAppearanceSubtitle2 = 0x7f030256;
  public static final int textColor = 0x7f030257;
  public static final int textColorAlertDialogListItem = 0x7f030258;
  public static final int textColorSearchUrl = 0x7f030259;
  public static final int textEndPadding = 0x7f03025a;
  public static final int textInputStyle = 0x7f03025b;
  public static final int textLocale = 0x7f03025c;
  public static final int textSize = 0x7f03025d;
  public static final int textStartPadding = 0x7f03025e;
  /**
   * A reflective read by field name, such as getField with "theme" followed by getInt(null),
   * returns 0x7f03025f from this class as loaded. Classes that name theme in source hold the
   * number compiled into them, so a change to this value reaches reflective readers at once but
   * compiled readers only after they are rebuilt.
   */
  public static final int theme = 0x7f03025f;
  public static final int thickness = 0x7f030260;
  public static final int thumbTextPadding = 0x7f030261;
  public static final int thumbTint = 0x7f030262;
  public static final int thumbTintMode = 0x7f030263;
  public static final int tickMark = 0x7f030264;
  public static final int tickMarkTint = 0x7f030265;
  public static final int tickMarkTintMode = 0x7f030266;
  public static final int tileBackgroundColor = 0x7f030267;
  public static final int tint = 0x7f030268;
  public static final int tintMode = 0x7f030269;
  public static final int title = 0x7f03026a;
  public static final int titleEnabled = 0x7f03026b;
  public static final int titleMargin = 0x7f03026c;
  public static final int titleMarginBottom = 0x7f03026d;
  public static final int titleMarginEnd = 0x7f03026e;
  public static final int titleMarginStart = 0x7f03026f;
  public static final int titleMarginTop = 0x7f030270;
  /**
   * The annotation applies to titleMargins (0x7f030271) on the next line, and compilers report a
   * deprecation warning where other code uses it. The value still continues the sequence, one
   * above titleMarginTop, and it is still inlined into callers like any other constant.
   */
  @Deprecated
  public static final int titleMargins = 0x7f030271;
  public static final int titleTextAppearance = 0x7f030272;
  public static final int titleTextColor = 0x7f030273;
  public static final int titleTextStyle = 0x7f030274;
  public static final int titleVisibility = 0x7f030275;
  /**
   * The three title_bar_ fields (0x7f030276 to 0x7f030278) come after titleVisibility, because '_'
   * is greater than 'V'. They come before toolbarId because the second characters, 'i' against
   * 'o', decide it.
   */
  public static final int title_bar_background = 0x7f030276;
  public static final int title_bar_center_color = 0x7f030277;
  public static final int title_bar_drawable_left = 0x7f030278;
  public static final int toolbarId = 0x7f030279;
  public static final int toolbarNavigationButtonStyle = 0x7f03027a;
  public static final int toolbarStyle = 0x7f03027b;
  public static final int tooltipForegroundColor = 0x7f03027c;
  public static final int tooltipFrameBackground = 0x7f03027d;
  public static final int tooltipText = 0x7f03027e;
  public static final int top_id = 0x7f03027f;
  public static final int totalAngle = 0x7f030280;
  /**
   * The tr_ block holds eighteen fields, 0x7f030281 through 0x7f030292. totalAngle precedes it
   * because 'o' is below 'r'. track follows it at 0x7f030293 because '_' (0x5F) is below 'a'
   * (0x61) at the third character.
   */
  public static final int tr_autoLoadMore = 0x7f030281;
  public static final int tr_bottomView = 0x7f030282;
  public static final int tr_bottom_height = 0x7f030283;
  public static final int tr_enable_keepIView = 0x7f030284;
  public static final int tr_enable_loadmore = 0x7f030285;
  public static final int tr_enable_overscroll = 0x7f030286;
  public static final int tr_enable_refresh = 0x7f030287;
  public static final int tr_floatRefresh = 0x7f030288;
  public static final int tr_head_height = 0x7f030289;
  public static final int tr_headerView = 0x7f03028a;
  public static final int tr_max_bottom_height = 0x7f03028b;
  public static final int tr_max_head_height = 0x7f03028c;
  public static final int tr_overscroll_bottom_show = 0x7f03028d;
  public static final int tr_overscroll_height = 0x7f03028e;
  public static final int tr_overscroll_top_show = 0x7f03028f;
  public static final int tr_pureScrollMode_on = 0x7f030290;
  public static final int tr_showLoadingWhenOverScroll = 0x7f030291;
  public static final int tr_showRefreshingWhenOverScroll = 0x7f030292;
  public static final int track = 0x7f030293;
  public static final int trackTint = 0x7f030294;
  public static final int trackTintMode = 0x7f030295;
  public static final int ttcIndex = 0x7f030296;
  public static final int unselectedColor = 0x7f030297;
  public static final int useCompatPadding = 0x7f030298;
  public static final int viewInflaterClass = 0x7f030299;
  public static final int voiceIcon = 0x7f03029a;
  /**
   * The six vpi fields occupy 0x7f03029b through 0x7f0302a0 in one contiguous block.
   */
  public static final int vpiCirclePageIndicatorStyle = 0x7f03029b;
  public static final int vpiIconPageIndicatorStyle = 0x7f03029c;
  public static final int vpiLinePageIndicatorStyle = 0x7f03029d;
  public static final int vpiTabPageIndicatorStyle = 0x7f03029e;
  public static final int vpiTitlePageIndicatorStyle = 0x7f03029f;
  public static final int vpiUnderlinePageIndicatorStyle = 0x7f0302a0;
  /**
   * The ten window fields run from 0x7f0302a1 to 0x7f0302aa, leaving only zoomEnabled after them.
   */
  public static final int windowActionBar = 0x7f0302a1;
  public static final int windowActionBarOverlay = 0x7f0302a2;
  public static final int windowActionModeOverlay = 0x7f0302a3;
  public static final int windowFixedHeightMajor = 0x7f0302a4;
  public static final int windowFixedHeightMinor = 0x7f0302a5;
  public static final int windowFixedWidthMajor = 0x7f0302a6;
  public static final int windowFixedWidthMinor = 0x7f0302a7;
  public static final int windowMinWidthMajor = 0x7f0302a8;
  public static final int windowMinWidthMinor = 0x7f0302a9;
  public static final int windowNoTitle = 0x7f0302aa;
  /**
   * Last and highest entry: 0x7f0302ab (decimal 2130903723) is offset 683, so the table holds 684
   * constants counting the deprecated titleMargins. The whole set lies within the closed range
   * 0x7f030000 to 0x7f0302ab with no gaps.
   */
  public static final int zoomEnabled = 0x7f0302ab;
}
