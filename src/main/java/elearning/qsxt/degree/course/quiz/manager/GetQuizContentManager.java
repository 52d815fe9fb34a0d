/*
 * Fetches a student's answers for one quiz and turns them into a tree of StudentQuestion objects.
 * getResponseString posts a JSON body built from the Bundle and saves the quiz id in quizId. parse
 * then reads the "data" array and fills each item with its nested quiz question, question text and
 * options, recursing into "subStudentQuestions". Because parse stamps every item with quizId,
 * getResponseString must run before parse on the same instance for that id to be set.
 */
package elearning.qsxt.degree.course.quiz.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.course.quiz.model.Option;
import elearning.qsxt.degree.course.quiz.model.Question;
import elearning.qsxt.degree.course.quiz.model.QuizQuestion;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuizContentManager extends AbstractManager<List<StudentQuestion>> {

    /**
     * Set from the request Bundle in getResponseString and copied into every parsed
     * StudentQuestion, including nested ones.
     */
    private String quizId;

    public GetQuizContentManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Saved before the request so that parse can tag results with it; it stays null if the
        // Bundle has no "id".
        quizId = bundle.getString("id");
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "id");

        // The body is a flat JSON object holding the three values above plus an integer "type", so
        // the service receives JSON rather than form fields.
        JSONObject obj = getJsonObj(params,bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance()
                .post(UrlHelper.getQuizContentUrl(), new ReqParams(
                        ReqParams.ParamType.JSON, obj.toString()));

        // When the response is not OK, the method falls back to whatever the base class returns
        // for the same Bundle.
        return responseInfo.isResponseOK() ? responseInfo.responseString :
                super.getResponseString(bundle);

    }

    private JSONObject getJsonObj(List<BasicNameValuePair> params,Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (BasicNameValuePair basicNameValuePair : params) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
            }
            // Bundle.getInt yields 0 when "type" is absent, so the key is always sent. A
            // JSONException here is only printed, and the object built so far is still returned.
            jsonObject.put("type",bundle.getInt("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected List<StudentQuestion> parse(String responseString) {
        List<StudentQuestion> questionList = null;
        // Null or empty text, text that is not JSON, or JSON without a "data" array all give null
        // rather than an empty list.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject root = new JSONObject(responseString);
                JSONArray questions = root.getJSONArray("data");
                questionList = parseQuizQuestion(questions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return questionList;
    }

    private List<StudentQuestion> parseQuizQuestion(JSONArray questions) {
        // Each array element becomes one StudentQuestion. The same method is called again for the
        // child array, so nesting can go as deep as the response does.
        JsonArrayParser<StudentQuestion> parser = new JsonArrayParser<StudentQuestion>() {
            @Override
            protected StudentQuestion parseItem(JSONObject jsonObject) throws JSONException {

                StudentQuestion studentQuestion = new StudentQuestion();
                studentQuestion.setQuizId(quizId);

                try {
                    studentQuestion.setId(getInt("id",jsonObject));
                    studentQuestion.setStudentId(getInt("studentId",jsonObject));
                    studentQuestion.setAnswer(getString("answer",jsonObject));
                    studentQuestion.setTeacherId(getInt("teacherId",jsonObject));
                    studentQuestion.setComments(getString("comments",jsonObject));
                    studentQuestion.setScore(getDouble("score",jsonObject));
                    studentQuestion.setQuizQuestionId(getInt("quizQuestionId",jsonObject));
                    studentQuestion.setQuizQuestion(parseQuizQuestion(jsonObject));
                    // "subStudentQuestions" is optional. When it is absent, the JSONException is
                    // swallowed, the child list stays unset and the parent item is kept.
                    try {
                        JSONArray subStudentQuestions = jsonObject.getJSONArray("subStudentQuestions");
                        studentQuestion.setSubStudentQuestions(parseQuizQuestion(subStudentQuestions));
                    }catch (JSONException e) {
                    }
                }catch (Exception ex) {
                    studentQuestion = null;
                }

                return studentQuestion;
            }
        };
        List<StudentQuestion> questionList = null;
        try {
            questionList = parser.parse(questions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionList;
    }

    /**
     * Returns null when the item has no "quizQuestion" object or its fields fail to read. The
     * score read here belongs to the quiz question and is separate from the student's own score.
     */
    private QuizQuestion parseQuizQuestion(JSONObject jsonObject) {
        QuizQuestion model = null;
        try {
            model = new QuizQuestion();
            JSONObject quizQuestion = jsonObject.getJSONObject("quizQuestion");
            model.setScore(getDouble("score",quizQuestion));
            model.setQuestion(parseQuestion(quizQuestion));
        }catch (Exception e ) {
            model = null;
        }
        return model;
    }

    private Question  parseQuestion(JSONObject jsonObject) {
        Question result = null;
        try {
            result = new Question();
            JSONObject question = jsonObject.getJSONObject("question");
            result.setQuestionType(getInt("questionType",question));
            result.setTitle(getString("title",question));

            // Only the description is stripped of markup; title, solution and analysis are stored
            // as received.
            result.setDescription(ignoreHtml(getString("description",question)));
            result.setSolution(getString("solution",question));
            result.setAnalysis(getString("analysis",question));
            result.setStatus(getString("status",question));

            // The solution is passed down so that each option can be marked correct by comparing
            // its label against it.
            result.setOptionList(parseOptions(question,result.getSolution()));
        }catch (Exception ex) {
            result = null;
        }
        return result;
    }

    private List<Option> parseOptions(JSONObject jsonObject,final String solution) {
        // When the solution is null, options keep their default correct flag.
        JsonArrayParser<Option> parser = new JsonArrayParser<Option>() {

            @Override
            protected Option parseItem(JSONObject object) throws JSONException {
                Option option = new Option();
                option.setLabel(getString("label",object));
                option.setDescription(ignoreHtml(getString("description",object)));

                // Correctness is a substring test. With solution "AC", labels "A" and "C" are
                // marked correct and "B" is not.
                if (solution != null) {
                    boolean isCorrect = solution.contains(option.getLabel());
                    option.setCorrectOption(isCorrect);
                }

                return option;
            }
        };

        List<Option> options = null;
        try {
            // A question without an "options" array gives null options; the exception is printed,
            // not rethrown.
            JSONArray optionArray = jsonObject.getJSONArray("options");
            options = parser.parse(optionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Removes only these four exact empty tag forms, so other tags such as "<br>" or "<p>text</p>"
     * remain. For "a<br/>b<p></p>" the result is "ab". None of the patterns contain regex
     * metacharacters, so replaceAll matches them literally.
     */
    private String ignoreHtml(String html) {
        return html == null ? null :
                html.replaceAll("<br/>", "").replaceAll("<br></br>", "")
                .replaceAll("<p/>","").replaceAll("<p></p>","");
    }
}
