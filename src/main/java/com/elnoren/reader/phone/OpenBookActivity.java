/*
 * Reads a book link from the launching intent, pulls the ssid and usestyle values from its query
 * string, and either stops there or forwards the link to PathRequestActivity for a result.
 * onCreate first builds an AsynPathRequestHelper bound to this activity, then calls openBook with
 * both page values set to 0. openBook starts PathRequestActivity with request code PATH_REQUEST.
 * onActivityResult hands any non-OK result for that request to the helper, so the helper must
 * exist before openBook can produce a result.
 */
package com.elnoren.reader.phone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.util.ToastUtils;
import com.elnoren.core.util.ValueUtils;
import com.elnoren.dao.BookDao2;
import com.elnoren.pathserver.AsynPathRequestHelper;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.activity.RoboActivity;

public class OpenBookActivity extends RoboActivity{

    /**
     * Filled by RoboGuice during super.onCreate. shelfDao is consulted only when usestyle is 2,
     * and uniqueId is passed on unchanged to PathRequestActivity.
     */
    @Inject public BookDao2 shelfDao;
    
    @Inject @Named("uniqueId") public String uniqueId;
    
    protected static final int PATH_REQUEST = 1;
    private AsynPathRequestHelper pathRequestHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OpenBookActivity", "onCreate...");
        Intent i = this.getIntent();
        String url=i.getDataString();//bookProtocal
        
        // The response callback is empty, so in this activity the helper serves only as the target
        // of sendEmptyMessage in onActivityResult.
        pathRequestHelper=new AsynPathRequestHelper() {
            @Override
            protected void proccesPathResponse(String path, PathResponse resp) {
            }
        }.setContext(this);
        openBook(url,0,0);
    }

    public boolean openBook(String bookProtocal ,int startPage, int pageNo){
        String ssid = null;
        int userStyle=-1;
        List<NameValuePair> nv = null;
        try{
            // Only the query part of the URI is parsed, and it is decoded as GBK. A null or
            // malformed link throws here, so openBook returns false before any launch.
            nv = URLEncodedUtils.parse(new URI(bookProtocal) , "gbk");
        }catch(Exception e){
            Log.e("OpenBookActivity", "url parse error", e);
            return false;
        }
        // If a name is repeated, the last value wins. userStyle stays -1 when usestyle is absent,
        // so the shelf check is skipped.
        for(NameValuePair v  : nv){
            if(v.getName().equals("ssid")) {
                ssid=v.getValue();
            }
            else if(v.getName().equals("usestyle")) 
                userStyle= ValueUtils.toInt(v.getValue());
        }
        if(ValueUtils.isEmpty(ssid)){
            return false;
        }else if(userStyle==2&&shelfDao.isExist(ssid)){//usestyle 2: 书已在书架上时只做提示
            ToastUtils.show(OpenBookActivity.this, "这本书已经存在!");
            return false;
        }else{  
            try{
                Log.v("dev", "--------"+bookProtocal);
                Intent i = new Intent();
                // NO_HISTORY keeps PathRequestActivity off the back stack once the user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.setClass(OpenBookActivity.this, PathRequestActivity.class);
                i.putExtra("bookProtocal", bookProtocal);
                i.putExtra("uniqueId", uniqueId);
                i.putExtra("page_type", startPage);
                i.putExtra("page_no", pageNo);
                startActivityForResult(i, PATH_REQUEST);
            }catch(ActivityNotFoundException e){
                Log.e("OpenBookActivity", "ActivityNotFound", e);
            }
        }
        // True is returned after any launch attempt, including one where ActivityNotFoundException
        // was only logged.
        return true;
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is ignored. Any other code for PATH_REQUEST, including RESULT_CANCELED (0),
        // becomes the what value of the empty message.
        if (requestCode == PATH_REQUEST && resultCode != RESULT_OK){
            pathRequestHelper.sendEmptyMessage(resultCode);
        }
    }
}
