/*
 * Runs one multipart HTTP upload as a background task and reports start, progress and outcome to a
 * listener set keyed by the file's upid. doInBackground builds a POST from the UploadFileInfo
 * fields, attaches the WebView cookie for the URL, and returns an int code. onPostExecute combines
 * that code with the last reported progress to choose between onCompleted and onError. cancel
 * flags the entity as cancelled and shuts down the client's connection manager.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.download.DownloadListener2;
import com.elnoren.download.DownloadListenerSet;
import com.elnoren.download.MyAsyncTask;
import com.elnoren.download.util.FileUtils;
import com.elnoren.upload.entity.ProgressMultipartEntity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadTask extends MyAsyncTask{

 
    private Context context; 
    private UploadFileInfo fileInfo;
    private String taskId;
    private DownloadListenerSet listenerSet;
    private long totalBytes;
    private long progress;
    private ProgressMultipartEntity multipartEntity=null;
    private HttpClient httpClient=null;
    private HttpPost httpPost=null;
    private boolean cancelled = false;
    
    /**
     * The listener argument is added to a new set even when it is null, which is what createTask
     * passes. taskId is fixed to the upid here.
     */
    UploadTask(Context context, UploadFileInfo fileInfo, DownloadListener2 listener){
        this.context=context;
        this.fileInfo=fileInfo;
        this.taskId=fileInfo.getUpid();
        this.listenerSet=new DownloadListenerSet();
        this.listenerSet.addListener(listener);
    }
    
    public UploadTask(UploadTask task) {
        this(task.context, task.fileInfo, null);
        // The copy shares the same set object, so listeners added through either task reach both.
        this.listenerSet = task.listenerSet;
    }

    protected Integer upload(Void...params){
        // The result stays -1 when an exception is caught, and handleResult reports that as an
        // error.
        int result=-1;
        httpClient=new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        String url=fileInfo.getUploadUrl();
        httpPost = new HttpPost(url);
        CookieManager cookieManager=CookieManager.getInstance();
        String cookie=cookieManager.getCookie(url);
        // Sends the cookie that the WebView CookieManager holds for this URL. getCookie returns
        // null when none is stored.
        httpPost.addHeader("Cookie", cookie);
        
        try {
            multipartEntity =new ProgressMultipartEntity(
                    new ProgressMultipartEntity.ProgressListener() {
                                @Override
                                public void onProgress(long num) {
                                    publishProgress(new Integer[]{(int)num});
                                }
                            });
            multipartEntity.addPart("restype", createStringBody(fileInfo.getFileType()+""));
            if(!FileUtils.isEmpty(fileInfo.getLocalPath())){
                multipartEntity.addPart("files",
                        new FileBody(new File(fileInfo.getLocalPath())));
            }
            if(!FileUtils.isEmpty(fileInfo.getTitle()))
               multipartEntity.addPart("title", createStringBody(fileInfo.getTitle()));
            if(!FileUtils.isEmpty(fileInfo.getAutor())){
                String autor=fileInfo.getAutor();
                // Text fields are capped at 100 characters for author, 300 for source and 600 for
                // description. For example, a 700-character abstract is sent as its first 600
                // characters, and a 250-character source is sent whole.
                if(autor.length()>100)autor=autor.substring(0, 100);
               multipartEntity.addPart("author", createStringBody(autor));
            }
            if(!FileUtils.isEmpty(fileInfo.getBooksource())){
                String booksource=fileInfo.getBooksource();
                if(booksource.length()>300)booksource=booksource.substring(0, 300);
               multipartEntity.addPart("source", createStringBody(booksource));
            }
            if(!FileUtils.isEmpty(fileInfo.getAbstracts())){
                String abstr=fileInfo.getAbstracts();
                if(abstr.length()>600)abstr=abstr.substring(0, 600);
               multipartEntity.addPart("description", createStringBody(abstr));
            }
            multipartEntity.addPart("enctype", createStringBody("multipart/form-data"));
            
            // This length is read before sending. handleResult compares the last reported progress
            // with it, so a response counts as success only when the two match.
            totalBytes=multipartEntity.getContentLength();
            
            httpPost.setEntity(multipartEntity);
            
            HttpResponse response=httpClient.execute(httpPost, localContext);
            int statusCode = response.getStatusLine().getStatusCode();
            String res;
            // A non-200 status is returned unchanged. On 200 the JSON result field decides. For
            // example, HTTP 200 with result 1 returns 200, HTTP 200 with result 3 returns 3, and
            // HTTP 500 returns 500.
            if (statusCode == HttpStatus.SC_OK) {
                res = EntityUtils.toString(response.getEntity());
                if(res!=null){
                    JSONObject json=new JSONObject(res);
                    result =json.getInt("result");//1成功
                    if(result!=1){
                        statusCode=result;
                    }
                }else{
                    statusCode=result;
                }
            }
            result=statusCode;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            httpPost.abort();
        } catch (IOException e) {
            e.printStackTrace();
            httpPost.abort();
        }catch(Exception e){
            Log.e("UpLoadTask", "", e);
        } finally {
            // Runs on every path, including after cancel has already shut the connections down.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
    
    private ContentBody createStringBody(String s) {
       // Returns null if UTF-8 is reported as unsupported, and addPart then receives that null.
       StringBody body=null;
       try{
          body = new StringBody(s,Charset.forName("UTF-8"));
      }catch(UnsupportedEncodingException e){
          e.printStackTrace();
      }
      return body;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // The cast relies on doInBackground returning the Integer from upload.
        handleResult((Integer)result);
    }
    
    @Override
    protected void onPreExecute() {
        listenerSet.onStart(taskId);
        
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[])values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return upload((Void[])params);
    }
    
    protected void updateProgress(Integer...values){
       // The last argument is always 0. progress holds the latest count so that handleResult can
       // compare it with totalBytes.
       listenerSet.onProgress(taskId,values[0],  totalBytes, 0l);
       progress=values[0];
    }
    
    protected void handleResult(Integer result){
        // Both conditions must hold. A 200 response with progress below totalBytes, or with no
        // progress callbacks at all, is still reported as onError with a null cause.
        if(result==HttpStatus.SC_OK&&progress==totalBytes){
            listenerSet.onCompleted(taskId);
        }else{
            listenerSet.onError(taskId, null);
        }
    }
    
    public void addListener(DownloadListener2 listener) {
        listenerSet.addListener(listener);
    }

    public void removeListener(DownloadListener2 listener){
        listenerSet.removeListener(listener);
    }

    public void clearListeners(){
        listenerSet.clearListeners();
    }

    /**
     * Declared as DownloadListener2, so UploadManager2 can fire events such as onCancel and
     * onPending directly through the set.
     */
    public DownloadListener2 getListenerSet() {
        return listenerSet;
    }

    public String getTaskId(){
        return taskId;
    }
    
    @Override
    public void cancel() {
        super.cancel();
        cancelled = true;
        // The client and the entity exist only once upload has started. Before that, cancel only
        // sets the flag.
        if (multipartEntity != null) multipartEntity.setCancelled(cancelled);
        if (httpClient != null) httpClient.getConnectionManager().shutdown();
    }   
}
