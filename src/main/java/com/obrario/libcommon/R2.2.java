package com.obrario.libcommon;

/**
 * This class holds only static final int fields with literal initializers, so they are
 * compile-time constants. They can be used as switch case labels and annotation element values.
 * javac also copies each value into every class that reads it, so changing a number here does not
 * reach already-compiled callers until those callers are recompiled.
 */
public final class R2 {

    /**
     * This block runs from 2613 to 2635, which is 2635 − 2613 + 1 = 23 entries, one per line with
     * no gaps or repeats. None of these values falls in the 1425–1686 span used by style, so a
     * switch can mix constants from both classes without a duplicate case label compile error.
     * Keep new numbers outside that span to preserve this.
     */
    public static final class styleable {
        /**
         * The twelve TwinklingRefreshLayout entries take 2613 through 2624. Adding or removing one
         * shifts every later value in this block by one. Renumber the entries that follow rather
         * than reusing a number that is already taken, or two names will compare equal.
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
         * The View entries start at 2625, one past the last TwinklingRefreshLayout value. Entries
         * here are grouped by the prefix before the first underscore rather than sorted by plain
         * character order. That is why ViewBackgroundHelper and ViewStubCompat come after
         * View_theme even though 'B' and 'S' sort before '_'.
         */
        public static final int View_android_focusable = 2625;
        public static final int View_android_theme = 2626;
        public static final int View_paddingEnd = 2627;
        public static final int View_paddingStart = 2628;
        public static final int View_theme = 2629;
        /**
         * The three ViewBackgroundHelper entries take 2630 to 2632. The ViewStubCompat entries
         * that follow end at 2635, which is the highest value in this class. Anything added after
         * them would take 2636.
         */
        public static final int ViewBackgroundHelper_android_background = 2630;
        public static final int ViewBackgroundHelper_backgroundTint = 2631;
        public static final int ViewBackgroundHelper_backgroundTintMode = 2632;
        public static final int ViewStubCompat_android_id = 2633;
        public static final int ViewStubCompat_android_inflatedId = 2634;
        public static final int ViewStubCompat_android_layout = 2635;
    }

    /**
     * This block runs from 1425 to 1686, which is 1686 − 1425 + 1 = 262 entries, one per line and
     * each one higher than the line above. Names here are in character-code order, and '_' sorts
     * after every capital letter. So the position of a new name decides which existing values must
     * move up by one.
     */
    public static final class style {
        public static final int ActionSheetDialogAnimation = 1425;
        public static final int AlertDialog_AppCompat = 1426;
        public static final int AlertDialog_AppCompat_Light = 1427;
        public static final int Animation_AppCompat_Dialog = 1428;
        public static final int Animation_AppCompat_DropDownUp = 1429;
        public static final int Animation_AppCompat_Tooltip = 1430;
        public static final int Animation_Design_BottomSheetDialog = 1431;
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
         * Base_ThemeOverlay entries (1488–1496) come before Base_Theme_ entries (1497 onward)
         * because 'O' sorts before '_'. Inserting a name in either group pushes up every later
         * number, including all the Base_Theme_ values.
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
         * Platform-level prefixes sort as text, not as numbers. That puts V14 (1528) before V21,
         * V22, V23, V26 and V28, and leaves V7 for last at 1551.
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
        /**
         * V7 comes after V28 because '7' is compared against '2' as a character. A new V-prefixed
         * name goes where its text sorts, not where its number would, and the values after it
         * shift.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 1551;
        public static final int Base_V7_Theme_AppCompat = 1552;
        public static final int Base_V7_Theme_AppCompat_Dialog = 1553;
        public static final int Base_V7_Theme_AppCompat_Light = 1554;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 1555;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 1556;
        public static final int Base_V7_Widget_AppCompat_EditText = 1557;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 1558;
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
         * BottomListDialogStyle at 1620 follows the last Base_ entry at 1619 because 'o' sorts
         * after 'a'. Names outside the Base_ family are mixed into the same single sequence rather
         * than given a separate range.
         */
        public static final int BottomListDialogStyle = 1620;
        public static final int CardView = 1621;
        public static final int CardView_Dark = 1622;
        public static final int CardView_Light = 1623;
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
         * SwipeBackLayout at 1655 sits between the RtlUnderlay entries and the TextAppearance
         * entries, following the same one-per-line sequence.
         */
        public static final int SwipeBackLayout = 1655;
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
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 1685;
        /**
         * This is the highest value in style. The next free number is 1687, which is still well
         * below the 2613 where styleable begins, so the two classes stay apart.
         */
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1686;
    }
}
