/*
 * Keeps a fixed registry from screen class names to DialogConfig entries and answers lookups
 * against it. It also offers index-to-name lookups over three tab-name arrays and a one-entry
 * discovery grouping. Everything is static: the static block fills the maps and the set once, when
 * the class is first initialized, and afterwards every public method only reads them. The Object
 * overloads reduce their argument to getClass().getName() and then run the same map lookup as the
 * String forms. getPageName returns the text of the matched config, and a page name such as
 * ExplorePage can then be passed to getDiscoveryGroup, whose result isDiscoveryPage tests.
 */
package elearning.qsxt.common.analytics;

import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.common.login.activity.AssociatePhoneActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.userverify.activity.AccountBindActivity;
import elearning.qsxt.common.userverify.activity.CheckPhoneActivity;
import elearning.qsxt.common.userverify.activity.ForgetPwdActivity;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.common.userverify.activity.RegisterActivity;
import elearning.qsxt.common.userverify.activity.ResetPasswordActivity;
import elearning.qsxt.course.boutique.bcourse.BCourseStudyActivity;
import elearning.qsxt.course.boutique.netcourse.NetVideoPlayActivity;
import elearning.qsxt.course.boutique.netcourse.activity.NetCourseLearnActivity;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagActivity;
import elearning.qsxt.course.boutique.qsdx.activity.CourseBagDetailActivity;
import elearning.qsxt.course.boutique.qsdx.activity.CourseVideoPlayerActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.activity.PlusExerciseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXCourseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestResultActivity;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestSelectActivity;
import elearning.qsxt.course.boutique.qsdx.activity.RealQuizListActivity;
import elearning.qsxt.course.boutique.qsdx.fragment.CourseMaterialFragment;
import elearning.qsxt.course.boutique.qsdx.fragment.CoursewareFragment;
import elearning.qsxt.course.boutique.qsdx.fragment.ExerciseCategoryFrag;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewPrepareActivity;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewResultActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherCourseMainActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherKnowlContentActivity;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherQuizActivity;
import elearning.qsxt.course.boutique.teachercert.activity.VideoRecorderActivity;
import elearning.qsxt.course.boutique.teachercert.fragment.TeacherCertSendExamFragment;
import elearning.qsxt.course.boutique.teachercert.fragment.TryTeachingFragment;
import elearning.qsxt.course.boutique.teachercert.fragment.VoiceSendExamFragment;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.course.coursecommon.activity.VideoQuizActivity;
import elearning.qsxt.course.coursecommon.fragment.CourseFragment;
import elearning.qsxt.course.degree.activity.CommentsActivity;
import elearning.qsxt.course.degree.activity.CourseMaterialActivity;
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import elearning.qsxt.course.degree.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.course.degree.activity.CoursewareActivity;
import elearning.qsxt.course.degree.activity.EBookActivity;
import elearning.qsxt.course.degree.activity.ExamSprintActivity;
import elearning.qsxt.course.degree.activity.PostActivity;
import elearning.qsxt.course.degree.activity.PreCourseModuleActivity;
import elearning.qsxt.course.degree.activity.QuizListActivity;
import elearning.qsxt.course.degree.activity.TopicDetailActivity;
import elearning.qsxt.course.degree.activity.TopicListActivity;
import elearning.qsxt.course.degree.frag.SprintVideoFragment;
import elearning.qsxt.course.train.activity.ExamListActivity;
import elearning.qsxt.course.train.activity.TrainModuleActivity;
import elearning.qsxt.course.train.exam.CollectQuestionsActivity;
import elearning.qsxt.course.train.exam.WrongQuestionsActivity;
import elearning.qsxt.course.train.frag.CourseVideoFrag;
import elearning.qsxt.course.train.frag.MaterialFrag;
import elearning.qsxt.course.train.knowlexercise.activity.KnowledgeRootActivity;
import elearning.qsxt.course.train.knowlexercise.activity.KnowledgeSubActivity;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverHistoryActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.MoreOpenCourseActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.activity.OpenCourseDetailActivity;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.activity.ZKIntroductionActivity;
import elearning.qsxt.discover.component.banner.BannerFragment;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import elearning.qsxt.discover.component.recommend.RecommendComponentFragmentTab;
import elearning.qsxt.discover.component.recommend.RecommendComponentItemFragment;
import elearning.qsxt.discover.component.tab.TabFragment;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import elearning.qsxt.discover.custom.activity.SelectCategoryActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.discover.fragment.ExaminationPaperFragment;
import elearning.qsxt.discover.fragment.InfoDetailFragment;
import elearning.qsxt.discover.fragment.MoreRecommendFragment;
import elearning.qsxt.discover.fragment.SearchResultFrag;
import elearning.qsxt.discover.fragment.VideoFragment;
import elearning.qsxt.mine.MineFrag;
import elearning.qsxt.mine.activity.AboutActivity;
import elearning.qsxt.mine.activity.CaptureActivity;
import elearning.qsxt.mine.activity.ChatActivity;
import elearning.qsxt.mine.activity.EmailBindActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.mine.activity.HelpQuestionCategoryActivity;
import elearning.qsxt.mine.activity.HelpQuestionListActivity;
import elearning.qsxt.mine.activity.LeaveMessageActivity;
import elearning.qsxt.mine.activity.LineActivity;
import elearning.qsxt.mine.activity.MyCourseScoreActivity;
import elearning.qsxt.mine.activity.MyDownloadActivity;
import elearning.qsxt.mine.activity.MyOrderListActivity;
import elearning.qsxt.mine.activity.MyTopicsActivity;
import elearning.qsxt.mine.activity.NewsDetailActivity;
import elearning.qsxt.mine.activity.NewsListActivity;
import elearning.qsxt.mine.activity.PersonInfoActivity;
import elearning.qsxt.mine.activity.QSDXShareActivity;
import elearning.qsxt.mine.activity.QuickJoinActivity;
import elearning.qsxt.mine.activity.ResourceVideoActivity;
import elearning.qsxt.mine.activity.SettingsActivity;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.quiz.activity.other.SelfRatingActivity;
import elearning.qsxt.quiz.activity.other.TrainCollectQuestionActivity;
import elearning.qsxt.quiz.activity.other.TrainWrongQuestionActivity;
import elearning.qsxt.utils.player.AudioMiniPlayer;
import elearning.qsxt.utils.player.GalleryPlayer;
import elearning.qsxt.utils.player.HtmlPlayer;
import elearning.qsxt.utils.player.SlidePlayer;
import elearning.qsxt.utils.player.SlideVideoPlayActivity;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 页面注册管理器，统一管理所有页面注册
 */
public class PageRegistry {
    //页面信息
    private static final Map<String, DialogConfig> pageInfos = new HashMap<>();

    //页面组信息
    private static final Map<String, String> pageGroups = new HashMap<>();

    /**
     * getMainTab looks names up by position here: 0 is CourseTab and 4 is VideoTab. Reordering or
     * inserting a name changes the name returned for every later index.
     */
    private static final String[] mainTabs = new String[]{"CourseTab", "MaterialTab", "QuizTab", "InfoTab", "VideoTab"};
    /**
     * The same names sit at different positions than in mainTabs: VideoTab is index 0 here but
     * index 4 there. An index is only meaningful together with the getter it is passed to.
     */
    private static final String[] courseTabs = new String[]{"VideoTab", "MaterialTab", "ExerciseTab"};
    /**
     * Two entries, so getExamTab gives a name only for index 0 or 1.
     */
    private static final String[] examTabs = new String[]{"ExamTab", "SimulationTab"};

    //发现页
    private static final Set<String> discoveryPages = new HashSet<>();

    static {
        // The collections above are declared before this block, and Java runs static initializers
        // in source order, so they already exist when they are filled. Moving this block above
        // those declarations would make the put calls hit null fields.
        registerPages();
        // This step and registerPages write to separate collections, so their relative order does
        // not change any lookup result.
        registerDiscoveryGroup();
    }

    /**
     * Sets up the only grouping the class has: one group id in discoveryPages and one page name
     * that points at it.
     */
    private static void registerDiscoveryGroup() {
        // Discovery is the only member, so isDiscoveryPage accepts no other id.
        discoveryPages.add("Discovery");

        // The key is the page name that several discovery screens get in registerPages. So
        // getDiscoveryGroup("ExplorePage") yields "Discovery", which isDiscoveryPage then accepts;
        // any other name yields null.
        pageGroups.put("ExplorePage", "Discovery");
    }

    /**
     * The argument is used as a page-name key of pageGroups, not as a group id. It returns null
     * for any name without a group, including null itself, because HashMap.get tolerates a null
     * key.
     */
    public static String getDiscoveryGroup(String groupId) {
        return pageGroups.get(groupId);
    }

    /**
     * True only for "Discovery", the single id added in registerDiscoveryGroup. A null argument
     * returns false, since HashSet.contains accepts null.
     */
    public static boolean isDiscoveryPage(String groupId) {
        return discoveryPages.contains(groupId);
    }

    /**
     * 页面注册（所有页面都在此注册）这里通过DialogConfig配置页面信息
     */
    private static void registerPages() {
        // Keys are fully qualified runtime class names from Class.getName(), the same form
        // findPageInfo(Object) derives from an instance. A key therefore matches only that exact
        // class, never a subclass or an inner class of it. Each entry builds a new config and
        // names the page with either setText and a literal or setTextRes and a numeric id.
        // getPageName reads only the built config's text field.
        pageInfos.put(MoreRecommendFragment.class.getName(), new DialogConfig.Builder().setTextRes(2131755056).setVisible(false).build());
        // This fragment, the next four discovery fragments and DetailPageActivity further down all
        // get ExplorePage. That is the one page name that pageGroups maps to the Discovery group.
        pageInfos.put(DiscoverFragment.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        pageInfos.put(BannerFragment.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        pageInfos.put(TabFragment.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        pageInfos.put(RecommendComponentFragmentTab.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        pageInfos.put(OpenClassFragment.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        // CourseFragment and RecommendComponentItemFragment both get CourseListPage. Page names
        // are not unique per class, so a name cannot tell which screen it came from.
        pageInfos.put(CourseFragment.class.getName(), new DialogConfig.Builder().setText("CourseListPage").build());
        pageInfos.put(QuizListActivity.class.getName(), new DialogConfig.Builder().setText("CourseExamPage").setVisible(false).build());
        // HashMap.put replaces the value stored under a repeated key. MyCourseScoreActivity is put
        // again further down with MyScorePage, so lookups for it return that later config, not
        // this one.
        pageInfos.put(MyCourseScoreActivity.class.getName(), new DialogConfig.Builder().setText("CourseScorePage").build());
        pageInfos.put(CourseVideoFrag.class.getName(), new DialogConfig.Builder().setText("CoursewareDetailPage").build());
        pageInfos.put(MaterialFrag.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(MineFrag.class.getName(), new DialogConfig.Builder().setText("MyselfPage").build());
        pageInfos.put(WebUrlOrDataActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackDetailPage").build());
        pageInfos.put(ChatActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackServicePage").build());
        pageInfos.put(LeaveMessageActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackGuestbookPage").build());
        pageInfos.put(HelpQuestionCategoryActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackListPage").build());
        pageInfos.put(HelpQuestionListActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackPage").build());
        pageInfos.put(TopicListActivity.class.getName(), new DialogConfig.Builder().setText("CourseDiscussPage").build());
        // This entry and the ones after it, through AssociatePhoneActivity, all name the page with
        // setTextRes and a numeric id and all call setVisible(false).
        pageInfos.put(TopicDetailActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755071).setVisible(false).build());
        pageInfos.put(PostActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755047).setVisible(false).build());
        pageInfos.put(CommentsActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755016).setVisible(false).build());
        pageInfos.put(MyTopicsActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755044).setVisible(false).build());
        pageInfos.put(LineActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755040).setVisible(false).build());
        pageInfos.put(QuickJoinActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755053).setVisible(false).build());
        pageInfos.put(AssociatePhoneActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755010).setVisible(false).build());
        pageInfos.put(AccountBindActivity.class.getName(), new DialogConfig.Builder().setText("AccountBindPage").setVisible(false).build());
        // CheckPhoneActivity and RegisterActivity both get SignUpPage. ForgetPwdActivity and
        // ResetPasswordActivity both get PasswordAlterPage, so one name covers two screens in each
        // pair.
        pageInfos.put(CheckPhoneActivity.class.getName(), new DialogConfig.Builder().setText("SignUpPage").setVisible(false).build());
        pageInfos.put(ForgetPwdActivity.class.getName(), new DialogConfig.Builder().setText("PasswordAlterPage").build());
        pageInfos.put(WrongQuestionsActivity.class.getName(), new DialogConfig.Builder().setText("WrongItemBankPage").build());
        pageInfos.put(CollectQuestionsActivity.class.getName(), new DialogConfig.Builder().setText("LikedItemBankPage").build());
        pageInfos.put(TrainModuleActivity.class.getName(), new DialogConfig.Builder().setText("TrainCourseLearningPage").build());
        pageInfos.put(ExamListActivity.class.getName(), new DialogConfig.Builder().setText("SimulationExamPage").build());
        pageInfos.put(KnowledgeRootActivity.class.getName(), new DialogConfig.Builder().setText("PracticePage").build());
        // Shares PracticePage with KnowledgeRootActivity; the two entries differ only in the
        // setVisible(false) call made here.
        pageInfos.put(KnowledgeSubActivity.class.getName(), new DialogConfig.Builder().setText("PracticePage").setVisible(false).build());
        pageInfos.put(HelpFeedbackActivity.class.getName(), new DialogConfig.Builder().setText("HelpAndFeedbackPage").build());
        pageInfos.put(MyDownloadActivity.class.getName(), new DialogConfig.Builder().setText("MyDownloadPage").build());
        pageInfos.put(AboutActivity.class.getName(), new DialogConfig.Builder().setText("AboutUsPage").build());
        pageInfos.put(CaptureActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755011).setVisible(false).build());
        pageInfos.put(SettingsActivity.class.getName(), new DialogConfig.Builder().setText("SetUpPage").build());
        // This is the second put for MyCourseScoreActivity. Being later, this config is the one
        // the map keeps.
        pageInfos.put(MyCourseScoreActivity.class.getName(), new DialogConfig.Builder().setText("MyScorePage").build());
        pageInfos.put(CourseShareActivity.class.getName(), new DialogConfig.Builder().setText("CourseSharePage").build());
        pageInfos.put(TeacherQuizActivity.class.getName(), new DialogConfig.Builder().setText("FullExamPractisePage").build());
        pageInfos.put(ExerciseInterviewPrepareActivity.class.getName(), new DialogConfig.Builder().setText("PreparationPage").build());
        pageInfos.put(ExerciseInterviewMainActivity.class.getName(), new DialogConfig.Builder().setText("ClassPreparationPage").setVisible(false).build());
        // No setText or setTextRes call is made here, so getPageName for this class returns
        // whatever text the builder leaves when none is given. The same holds for
        // TeacherCourseMainActivity and PlaybackActivity.
        pageInfos.put(ExerciseInterviewResultActivity.class.getName(), new DialogConfig.Builder().setVisible(false).build());
        pageInfos.put(VideoRecorderActivity.class.getName(), new DialogConfig.Builder().setText("RecordVideoPage").build());
        pageInfos.put(QSDXTestResultActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755051).setVisible(false).build());
        pageInfos.put(PersonInfoActivity.class.getName(), new DialogConfig.Builder().setText("ProfilePhotoPage").build());
        pageInfos.put(QSDXShareActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755050).setVisible(false).build());
        pageInfos.put(EmailBindActivity.class.getName(), new DialogConfig.Builder().setText("MailBindingPage").build());
        pageInfos.put(TrainCollectQuestionActivity.class.getName(), new DialogConfig.Builder().setText("LikedQuestionDetailPage").build());
        pageInfos.put(SelfRatingActivity.class.getName(), new DialogConfig.Builder().setText("ScoreJudgePage").build());
        pageInfos.put(TrainWrongQuestionActivity.class.getName(), new DialogConfig.Builder().setText("WrongQuestionDetailPage").build());
        pageInfos.put(VideoQuizActivity.class.getName(), new DialogConfig.Builder().setText("PointVideoDetailPage").setVisible(false).build());
        pageInfos.put(CourseBagActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755017).setVisible(false).build());
        pageInfos.put(QSDXCourseActivity.class.getName(), new DialogConfig.Builder().setText("AssistanceCourseDetailPage").build());
        pageInfos.put(CoursewareFragment.class.getName(), new DialogConfig.Builder().setText("PlusVideosPage").build());
        pageInfos.put(CourseMaterialFragment.class.getName(), new DialogConfig.Builder().setText("CourseMaterialsPage").build());
        pageInfos.put(ExerciseCategoryFrag.class.getName(), new DialogConfig.Builder().setText("PushExercisePage").build());
        pageInfos.put(TeacherCourseMainActivity.class.getName(), new DialogConfig.Builder().setVisible(false).build());
        // Two screens share CampaignDetailPage here. Likewise QSDXCourseActivity and
        // PreCourseModuleActivity share AssistanceCourseDetailPage.
        pageInfos.put(DiscoverIntroductionActivity.class.getName(), new DialogConfig.Builder().setText("CampaignDetailPage").build());
        pageInfos.put(ZKIntroductionActivity.class.getName(), new DialogConfig.Builder().setText("CampaignDetailPage").build());
        pageInfos.put(TeacherKnowlContentActivity.class.getName(), new DialogConfig.Builder().setText("PointDetailPage").setVisible(false).build());
        pageInfos.put(PlusExerciseActivity.class.getName(), new DialogConfig.Builder().setText("SelectedItemPage").build());
        pageInfos.put(RealQuizListActivity.class.getName(), new DialogConfig.Builder().setText("AssistanceSimulatPage").build());
        pageInfos.put(QSDXTestSelectActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755052).setVisible(false).build());
        pageInfos.put(QSDXTestSelectActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755052).setVisible(false).build());
        pageInfos.put(ResetPasswordActivity.class.getName(), new DialogConfig.Builder().setText("PasswordAlterPage").build());
        pageInfos.put(QsdxBindPhoneActivity.class.getName(), new DialogConfig.Builder().setText("PhoneNumBindingPage").build());
        pageInfos.put(CourseBagDetailActivity.class.getName(), new DialogConfig.Builder().setText("AssistanceCourselistPage").build());
        pageInfos.put(OrderConfirmActivity.class.getName(), new DialogConfig.Builder().setText("OrderConfirmPage").setVisible(false).build());
        pageInfos.put(MaterialOnlineActivity.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").setVisible(false).build());
        pageInfos.put(CourseVideoPlayerActivity.class.getName(), new DialogConfig.Builder().setText("PlusVideoDetailPage").setVisible(false).build());
        pageInfos.put(DiscoverHistoryActivity.class.getName(), new DialogConfig.Builder().setText("MyHistoryPage").build());
        pageInfos.put(ActiveActivity.class.getName(), new DialogConfig.Builder().setText("ActivePage").build());
        pageInfos.put(CourseModuleActivity.class.getName(), new DialogConfig.Builder().setText("AdultCourseLearningPage").build());
        pageInfos.put(CourseMaterialActivity.class.getName(), new DialogConfig.Builder().setText("CourseMaterialsPage").build());
        pageInfos.put(CoursewareActivity.class.getName(), new DialogConfig.Builder().setText("CoursewarePage").build());
        pageInfos.put(CourseStudyAnalysisActivity.class.getName(), new DialogConfig.Builder().setText("CoursewareListPage").build());
        pageInfos.put(EBookActivity.class.getName(), new DialogConfig.Builder().setText("TeachingEbooksPage").build());
        pageInfos.put(PreCourseModuleActivity.class.getName(), new DialogConfig.Builder().setText("AssistanceCourseDetailPage").build());
        pageInfos.put(ExamSprintActivity.class.getName(), new DialogConfig.Builder().setTextRes(2131755025).setVisible(false).build());
        pageInfos.put(SearchActivity.class.getName(), new DialogConfig.Builder().setText("SearchPage").build());
        pageInfos.put(SearchResultFrag.class.getName(), new DialogConfig.Builder().setText("SearchResultPage").build());
        pageInfos.put(MyOrderListActivity.class.getName(), new DialogConfig.Builder().setText("MyOrderPage").build());
        // UserCashActivity and CreateCenterActivity are registered by name: the screens are not in the tree.
        pageInfos.put("elearning.qsxt.mine.activity.UserCashActivity", new DialogConfig.Builder().setText("AccountPage").build());
        // SlideVideoPlayActivity is put again among the player entries with
        // CourseMaterialDetailPage. That later put replaces this CoursewarePage config.
        pageInfos.put(SlideVideoPlayActivity.class.getName(), new DialogConfig.Builder().setText("CoursewarePage").build());
        pageInfos.put(LoginActivity.class.getName(), new DialogConfig.Builder().setText("LogInPage").build());
        pageInfos.put(RegisterActivity.class.getName(), new DialogConfig.Builder().setText("SignUpPage").build());
        // Gets ExplorePage like the discovery fragments at the top, so its page name also resolves
        // to the Discovery group.
        pageInfos.put(DetailPageActivity.class.getName(), new DialogConfig.Builder().setText("ExplorePage").setVisible(false).build());
        pageInfos.put(NewsListActivity.class.getName(), new DialogConfig.Builder().setText("NewsPage").build());
        pageInfos.put(NewsDetailActivity.class.getName(), new DialogConfig.Builder().setText("NewsDetailPage").build());
        pageInfos.put(PlaybackActivity.class.getName(), new DialogConfig.Builder().setVisible(false).build());
        pageInfos.put(InfoDetailFragment.class.getName(), new DialogConfig.Builder().setText("InformationDetailPage").setVisible(false).build());
        pageInfos.put(VideoFragment.class.getName(), new DialogConfig.Builder().setText("VideoDetailPage").setVisible(false).build());
        pageInfos.put(ExaminationPaperFragment.class.getName(), new DialogConfig.Builder().setText("ExamDetailPage").build());
        pageInfos.put(NetCourseIntroductionActivity.class.getName(), new DialogConfig.Builder().setText("DiscoveryCourseDetailPage").setVisible(false).build());
        pageInfos.put(SprintVideoFragment.class.getName(), new DialogConfig.Builder().setText("PlusVideosPage").build());
        // HtmlPlayer, the three players after it and SlideVideoPlayActivity all get
        // CourseMaterialDetailPage. That is the same name as MaterialFrag and
        // MaterialOnlineActivity above.
        pageInfos.put(HtmlPlayer.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(AudioMiniPlayer.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(GalleryPlayer.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(SlidePlayer.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(SlideVideoPlayActivity.class.getName(), new DialogConfig.Builder().setText("CourseMaterialDetailPage").build());
        pageInfos.put(TeacherCertSendExamFragment.class.getName(), new DialogConfig.Builder().setVisible(false).setText("PleadingPage").build());
        pageInfos.put(VoiceSendExamFragment.class.getName(), new DialogConfig.Builder().setVisible(false).setText("StructuralQuestionPage").build());
        pageInfos.put(TryTeachingFragment.class.getName(), new DialogConfig.Builder().setVisible(false).setText("TrialPresentationPage").build());
        pageInfos.put(SelectCategoryActivity.class.getName(), new DialogConfig.Builder().setText("CategoryChoosingPage").build());
        pageInfos.put(CustomHomepageActivity.class.getName(), new DialogConfig.Builder().setText("InitCategoryChoosingPage").build());
        pageInfos.put(OpenCourseDetailActivity.class.getName(), new DialogConfig.Builder().setText("OpenCourseDetailPage").setVisible(false).build());
        pageInfos.put(MoreOpenCourseActivity.class.getName(), new DialogConfig.Builder().setText("OpenCourseListPage").setVisible(false).build());
        pageInfos.put(RecommendComponentItemFragment.class.getName(), new DialogConfig.Builder().setText("CourseListPage").build());
        pageInfos.put(BCourseStudyActivity.class.getName(), new DialogConfig.Builder().setText("InstitutionalCourseLearningPage").build());
        pageInfos.put(NetCourseLearnActivity.class.getName(), new DialogConfig.Builder().setText("DiscoveryCourseLearnPage").setVisible(false).build());
        pageInfos.put(NetVideoPlayActivity.class.getName(), new DialogConfig.Builder().setText("DiscoveryCourseVideoDetailPage").setVisible(false).build());
        pageInfos.put(DiscoverVideoDetailActivity.class.getName(), new DialogConfig.Builder().setText("VideoDetailPage").setVisible(false).build());
        pageInfos.put(DiscoverMaterialActivity.class.getName(), new DialogConfig.Builder().setText("MaterialListPage").setVisible(false).build());
        pageInfos.put(OpenLiveVideoActivity.class.getName(), new DialogConfig.Builder().setText("OpenCourseLiveStudioPage").setVisible(false).build());
        // setVisible(true) is given explicitly here and on the next line. Most other entries
        // either call setVisible(false) or make no setVisible call.
        pageInfos.put(ResourceVideoActivity.class.getName(), new DialogConfig.Builder().setText("VideoDetailPage").setVisible(true).build());
        // This key is a literal string, like the UserCashActivity key above. A misspelled string
        // here compiles fine and simply makes lookups for that screen return null.
        pageInfos.put("elearning.qsxt.mine.activity.CreateCenterActivity", new DialogConfig.Builder().setText("CreationCenterPage").setVisible(true).build());
    }

    //返回课程 tab 名称，越界时返回空串
    public static String getCourseTab(int index) {
        // courseTabs holds three names, so index 0 gives VideoTab and 2 gives ExerciseTab. Index 3
        // or -1 fails the bounds test and gives the empty string; index <= length - 1 is the same
        // test as index < length.
        return index >= 0 && index <= courseTabs.length - 1 ? courseTabs[index] : "";
    }

    //返回考试 tab 名称，越界时返回空串
    public static String getExamTab(int index) {
        // Example: index 1 gives SimulationTab, while 2 or any negative index gives the empty
        // string.
        return index >= 0 && index <= examTabs.length - 1 ? examTabs[index] : "";
    }

    //返回主 tab 名称，越界时返回空串
    public static String getMainTab(int index) {
        // Example: 0 gives CourseTab, 4 gives VideoTab and 5 gives the empty string. A miss is
        // signalled by "", never by null, so callers must test for the empty string.
        return index >= 0 && index <= mainTabs.length - 1 ? mainTabs[index] : "";
    }

    /**
     * An exact-key lookup with no fallback, returning null for an unregistered name. Outside
     * callers reach it only through the Object overload or getPageName.
     */
    private static DialogConfig findPageInfo(String className) {
        return pageInfos.get(className);
    }

    /**
     * Uses the runtime class of obj, so an instance of an unregistered subclass of a registered
     * screen returns null. A null obj throws NullPointerException at getClass().
     */
    public static DialogConfig findPageInfo(Object obj) {
        return findPageInfo(obj.getClass().getName());
    }

    /**
     * Returns null when className is not registered, and otherwise passes on whatever the matched
     * config's text holds. A null result alone cannot tell an unknown class from a config without
     * text.
     */
    public static String getPageName(String className) {
        DialogConfig dialogConfig = findPageInfo(className);
        return dialogConfig != null ? dialogConfig.text : null;
    }

    /**
     * Same runtime-class lookup as findPageInfo(Object). A null obj throws NullPointerException,
     * while an unknown class returns null.
     */
    public static String getPageName(Object obj) {
        return getPageName(obj.getClass().getName());
    }
}
