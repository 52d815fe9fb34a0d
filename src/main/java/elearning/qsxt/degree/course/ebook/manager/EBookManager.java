/*
 * Loads and normalizes the e-book list of one course. getResponseString posts the course, school
 * and student ids from the bundle. parse turns each element of the data array into an EBook,
 * classifying it as a downloadable file edition or a delivery edition. It then drops duplicate ids
 * within each kind and sorts by downloadCount. The manager name includes courseId, so each course
 * gets its own name in the base class.
 */
package elearning.qsxt.degree.course.ebook.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.course.ebook.model.EBook;
import elearning.qsxt.degree.course.ebook.model.EBook.EBookType;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EBookManager extends AbstractManager<List<EBook>> {

    public EBookManager(Context context, String courseId) {
        super(context, EBookManager.class.getSimpleName() + "_" + courseId);
        this.courseId=courseId;
    }

    private String courseId;
    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();

        // All three ids are read from the caller's bundle; EBookActivity adds courseId to
        // App.getUserBundle() before calling.
        BasicNameValuePair nvp = new BasicNameValuePair("courseId", bundle.getString("courseId"));
        nvps.add(nvp);
        nvp = new BasicNameValuePair("schoolId", bundle.getString("schoolId"));
        nvps.add(nvp);
        nvp = new BasicNameValuePair("studentId", bundle.getString("studentId"));
        nvps.add(nvp);

        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                HttpUrl.getEBookByCourseId(), new ReqParams(
                        ReqParams.ParamType.JSON, nvps));

        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        } else {
            return super.getResponseString(bundle);
        }

    }

    @Override
    protected List<EBook> parse(String str) {
        List<EBook> results = new ArrayList<EBook>();
        try {

            JSONObject jsonObject = new JSONObject(str);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int j = 0; j < data.length(); j++) {
                JSONObject unit = data.getJSONObject(j);
                EBook ebook = new EBook();
                ebook.ebookId = ParserJSONUtil.getString("ebookId", unit);
                ebook.resourceId = ParserJSONUtil.getString("resourceId", unit);
                ebook.name = ParserJSONUtil.getString("ebookName", unit);
                ebook.isbn = ParserJSONUtil.getString("isbn", unit);
                ebook.author = ParserJSONUtil.getString("author", unit);
                ebook.press = ParserJSONUtil.getString("publisher", unit);
                ebook.dxid=ParserJSONUtil.getString("cxEbookDxid", unit);
                ebook.bookKey=ParserJSONUtil.getString("cxEbookKey", unit);
                ebook.catalog = ParserJSONUtil.getString("catalog", unit);
                ebook.needPaid = ParserJSONUtil.getBoolean("needPay", unit);
                ebook.hasPaid= ParserJSONUtil.getBoolean("hasPaid", unit);
                // ebookType 1 is a downloadable file and 2 a delivery edition; any other value,
                // including a missing field read as 0, skips the element.
                int ebookType = ParserJSONUtil.getInt("ebookType", unit,0);
                if(ebookType==1) {
                    ebook.fileUrl = ParserJSONUtil.getString("ebookPath", unit);
                    // The local path is the degree SD card base, then CXEBook, then the ebookId,
                    // then the URL's last segment; e.g. ebookId 7 and a url ending in
                    // files/Book.PDF gives .../CXEBook/7/Book.PDF.
                    String dir=ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/CXEBook/"+ebook.ebookId+"/";
                    ebook.filePath=dir+getFileName(ebook.fileUrl);
                    // The suffix check ignores case, so Book.PDF counts as PDF; other suffixes
                    // leave ebookType unset here, but the book is still added.
                    String lowerUrl = ebook.fileUrl.toLowerCase();
                    if (lowerUrl.endsWith(".epub")) {
                        ebook.ebookType = EBookType.EPUB;
                    } else if (lowerUrl.endsWith(".pdz")) {
                        ebook.ebookType = EBookType.PDZ;
                    } else if (lowerUrl.endsWith(".pdf")) {
                        ebook.ebookType = EBookType.PDF;
                    }
                }else if(ebookType==2){
                    ebook.ebookType = EBookType.DELIVERY;
                }else{
                    continue;
                }
                results.add(ebook);
            }
        } catch (Exception e) {
            // Any parse failure discards the whole list and returns null rather than a partial
            // list.
            return null;
        }

        // Dedup by ebookId separately per kind: the first element with an id wins within its kind,
        // while a delivery and a file edition with the same id both survive.
        HashMap<String, EBook> eBookMap=new HashMap<>();
        HashMap<String, EBook> eBookDeliveryMap = new HashMap<>();
        for (EBook book:results){
            if (book.ebookType==EBookType.DELIVERY){
                if(!eBookDeliveryMap.containsKey(book.ebookId)){
                    eBookDeliveryMap.put(book.ebookId,book);
                }
            }else{
                if(!eBookMap.containsKey(book.ebookId)){
                    eBookMap.put(book.ebookId,book);
                }
            }
        }
        // Deliveries are appended before file editions, but HashMap iteration order is not defined
        // and the sort below reorders everything.
        results=new ArrayList<EBook>();
        addItemsFromMap(eBookDeliveryMap,results);
        addItemsFromMap(eBookMap,results);


        Collections.sort(results, new Comparator<EBook>() {
            @Override
            public int compare(EBook ebook1, EBook ebook2) {
                // Larger downloadCount comes first.
                return ebook1.downloadCount >= ebook2.downloadCount ? -1 : 1;
            }
        });

        return results;
    };

    private String getFileName(String url){
        // A url without a slash gives lastIndexOf -1, so the whole url is returned.
        return url.substring(url.lastIndexOf("/")+1);
    }

    private void addItemsFromMap(HashMap<String, EBook> eBookDeliveryMap,List<EBook>eBooks){
        if (eBookDeliveryMap.size() > 0) {

            Iterator<EBook> iterator = eBookDeliveryMap.values().iterator();
            while (iterator.hasNext()) {
                eBooks.add(iterator.next());
            }
        }
    }
}
