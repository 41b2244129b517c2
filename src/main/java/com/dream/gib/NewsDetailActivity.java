/*
 * Shows one news item that arrives as a LatestNewsBean in the launching intent, or from saved
 * state, which replaces it. It fills in the title, the subtitle, the HTML summary (with
 * ProductDetailActivity.CSS placed in front) and a picture. The picture comes from a file under
 * Utils.IMAGES_SAVE_PATH when one exists, and otherwise from AsyncImageLoaderLocal. All view and
 * progress-dialog changes go through myHandler on the main thread, so background work only posts
 * messages to it. The database opened in onCreate is closed in onDestroy.
 */
package com.dream.gib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.gib.model.LatestNewsBean;
import com.dream.gib.utils.AsyncImageLoaderLocal;
import com.dream.gib.utils.DownloadThread;
import com.dream.gib.utils.Utils;

import java.io.File;

public class NewsDetailActivity extends Activity implements View.OnClickListener{
    /**
     * Values for Message.what that myHandler switches on.
     */
    private static final int REFRESH_VIEW=1;
    private static final int SHOW_PROGRESS_DIALOG=2;
    private static final int DISMISS_PROGRESS_DIALOG=3;
    private static final int DOWNLOAD_END=4;
    
    private Cursor mCursorProduct;
    private SQLiteDatabase sdb;
    
    private TextView mTextViewNewsTitle; 
    private TextView mTextViewNewsSubTitle;
    private ImageView mImageViewPicture;
    private WebView webViewDescription;
    private ProgressDialog mProgressDialog;
    
    private String productId="";
    public static String INTENT_KEY_NEWS="news";
    /**
     * The intent extra replaces this empty bean in onCreate; an intent without the extra leaves it
     * null.
     */
    public LatestNewsBean latestNewsBean=new LatestNewsBean();
    /**
     * Only PDFDownloadThread sets this, from its own thread, after a non-empty file is found.
     */
    private boolean isSuccess=false;
    private boolean hadDocumentUrl=true;
    private AsyncImageLoaderLocal asyncImageLoaderLocal;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        asyncImageLoaderLocal=new AsyncImageLoaderLocal(this);
        
        // The path is built from the package name, so each app package opens its own gib.db;
        // onDestroy closes it.
        sdb = SQLiteDatabase.openOrCreateDatabase("/data/data/"+this.getPackageName()+"/databases/gib.db", null);
       
        try {
            
            // If the cast throws, the assignment never happens, so the field keeps its earlier
            // value.
            latestNewsBean = (LatestNewsBean) this.getIntent().getParcelableExtra(INTENT_KEY_NEWS);
        } catch (Exception e) {
           
            e.printStackTrace();
        }
       
        // This must run before REFRESH_VIEW is handled, because the handler uses these view fields
        // without checking them for null.
        initViews();
  
        // When the activity is recreated, the saved bean wins over the intent extra.
        if(savedInstanceState!=null){
            try {
               Utils.logDebug("*****main tab activity onCreate()---> savedInstanceState is not null");
               
                // The key must match the one used in onSaveInstanceState.
                latestNewsBean = (LatestNewsBean) savedInstanceState.getParcelable("NEWS_DETAIL");
               
            } catch (Exception e) {
                
                e.printStackTrace();
             
            } 
        }
        // The refresh is posted rather than called directly, so it runs on the main looper after
        // onCreate returns.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }
    
    private void initViews(){
        mTextViewNewsTitle=(TextView)this.findViewById(R.id.textview_news_title);
        mTextViewNewsSubTitle=(TextView)this.findViewById(R.id.textview_news_subtitle);
        mImageViewPicture=(ImageView)this.findViewById(R.id.imageview_picture);
        webViewDescription=(WebView)this.findViewById(R.id.webview_description);

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
           Utils.logDebug("*****news detail activity onSaveInstanceState()");
            
            // Saving the bean lets a recreated activity show the same item without the intent.
            outState.putParcelable("NEWS_DETAIL", latestNewsBean);
            
        } catch (Exception e) {
            
            e.printStackTrace();
        }         
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is set to null after closing, so a second pass will not close it twice.
        if(mCursorProduct!=null){
            mCursorProduct.close();
            mCursorProduct=null;
        }
        if(sdb!=null){
            sdb.close();
            sdb=null;
        }
        
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the back view finishes the activity; any other id does nothing.
            switch (v.getId()) {
            case R.id.textview_back:
                finish();
                break;
          
            default:
                break;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Built with no Looper argument while the activity is being constructed, so it handles
     * messages on the main thread; other threads send messages here to change the UI.
     */
    private Handler myHandler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_VIEW:
                try {
                   mTextViewNewsTitle.setText(latestNewsBean.getTitle());
                   Utils.logDebug("********sub title="+latestNewsBean.getSubTitle());
                   mTextViewNewsSubTitle.setText(latestNewsBean.getSubTitle());
                   // With a null base URL, the summary is loaded as an inline HTML string with the
                   // CSS text joined in front.
                   webViewDescription.loadDataWithBaseURL(null, ProductDetailActivity.CSS+latestNewsBean.getSummary(), "text/html", "UTF-8", null);
                   
                   // Looks up the image URL in the static map by image id; if there is no entry,
                   // the substring below throws, the catch stops it, and the picture stays
                   // unchanged.
                   String imageUrl=TabSystemsActivity.mHashMapMedias.get(latestNewsBean.getImageId());
                   // Takes the text after the last slash, for example "a/b/pic.jpg" gives
                   // "pic.jpg"; a URL with no slash gives lastIndexOf -1, so the whole string is
                   // used.
                   String imageName=imageUrl.substring(imageUrl.lastIndexOf("/")+1);
                   System.out.println("***pic url-- name="+imageName);
                   File file=new File(Utils.IMAGES_SAVE_PATH+imageName);
                   if(file.exists()){
                       mImageViewPicture.setImageBitmap(BitmapFactory.decodeFile(Utils.IMAGES_SAVE_PATH+imageName));
                       
                   }else{
                       // Clears any earlier picture while the loader works.
                       mImageViewPicture.setImageBitmap(null);
                 
                       // A non-null return is shown at once below; the callback handles a bitmap
                       // that is delivered later, and clears the view when that bitmap is null.
                       Bitmap bitmap = asyncImageLoaderLocal.loadBitmap(imageUrl,new AsyncImageLoaderLocal.ImageCallback() {
                               @Override
                               public void imageLoaded(Bitmap bitmap,String imageUrl) {
                                   if(bitmap!=null){
                                       mImageViewPicture.setImageBitmap(bitmap);
                                   }else{
                                       mImageViewPicture.setImageBitmap(null);
                                    
                                   }
                               }
                           });
                       if(bitmap!=null){
                           mImageViewPicture.setImageBitmap(bitmap);
                       }
                      
                      
                   }
                   
                } catch (Exception e) {
                    e.printStackTrace();
                   
                }
                break;
            case SHOW_PROGRESS_DIALOG:
                try {
                    // Any dialog already showing is dismissed and dropped, so only one is ever on
                    // screen.
                    if(mProgressDialog!=null){
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();  
                        }
                        mProgressDialog=null;
                    }
                    mProgressDialog=new ProgressDialog(NewsDetailActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    // The user can't cancel the dialog, so only a DISMISS_PROGRESS_DIALOG message
                    // closes it.
                    mProgressDialog.setCancelable(false);
                    // The sender must put a String in msg.obj.
                    mProgressDialog.setMessage((String)msg.obj);
                    mProgressDialog.show();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                  
                }
                
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    // Checks isShowing so a dismiss with no dialog showing does nothing.
                    if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                 
                }
                
                break;
            default:
                break;
            }
        };
    }; 
   
    
    /**
     * Downloads a file on its own thread, saves it under Utils.IMAGES_SAVE_PATH, and shows the
     * progress dialog during the download through myHandler.
     */
    private class PDFDownloadThread extends Thread{
        String url;
        String fileName;
        Context mContext;
        private PDFDownloadThread(Context context,String url,String fileName){
            this.url=url;
            this.fileName=fileName;
            this.mContext=context;
        }
        @Override
        public void run() {
            super.run();
           
            // The dialog is requested by message because this thread must not touch views.
            Message msg=new Message();
            msg.what=SHOW_PROGRESS_DIALOG;
            msg.obj=NewsDetailActivity.this.getResources().getString(R.string.progress_bar_message_download_pdf);
            myHandler.sendMessage(msg);
            try {
                Utils.logDebug("******download pdf file url="+url);
                DownloadThread.downloadFile(mContext, url, fileName);
                File file=new File(Utils.IMAGES_SAVE_PATH+fileName);
                // Success means the file exists and is larger than zero bytes; an empty file
                // counts as a failure.
                if(file.exists()&&file.length()>0){
                    isSuccess=true;
                }
            } catch (Exception e) {
                
                e.printStackTrace();
            } 
            // Both messages are sent after the try block, so they still go out when the download
            // throws.
            myHandler.sendEmptyMessage(DOWNLOAD_END);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
        
    }
}
