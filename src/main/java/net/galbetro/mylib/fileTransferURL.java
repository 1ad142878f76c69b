package net.galbetro.mylib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//---Thread for Async
public class fileTransferURL extends AsyncTask<String,Integer,String>{
	 Activity app; 					//Activity to Use File Transfer
	 String filename;				//File name to upload or download.
	 public boolean fDownload;		//for state of Download
	 public boolean fUpload;		//for state of Upload
	 public boolean fError;			//for Error Flag
	 
	 public boolean fUL_Done;		//for End uf Upload
	 public boolean fDL_Done;		//for End of Download
	 public String retValue;		//for response of sendRequest
	 
	 //constractor
	 public fileTransferURL(Activity a){
		 app=a;
		 filename=null;
		 fDownload=false;
		 fUpload=false;
		 fError=false;
	 }
	 
	 // ---when background process is required ---
	 // para: type(1=upload, 2=request, other=download), filename, url
	 @Override
	 protected String doInBackground(String... para) {
		 String rval=null;
		 // para[0] picks the job and must parse as an int or this throws; para[1] is the file name
		 // and para[2] the URL, so all three entries must exist even for a request, which ignores
		 // para[1].
		 switch(Integer.parseInt(para[0])){
		 case 1:
				startUP(para[1],para[2]);
				rval=null;
			 break;
		 case 2:
				// Only the request job hands a result to onPostExecute; the other jobs return
				// null.
				retValue=sendRequest(para[2]);
				rval=retValue;
			 break;
		 default:
				startDL(para[1],para[2]);
				rval=null;
			 break;
		 }
		 return rval;
	 }
	 
	 //Start of Download By doInBackground
	 public void startDL(String file,String url){
		 // fDL_Done is shared with sendRequest, so it tells only that the last download or request
		 // finished, not which one.
		 fDL_Done=false;
		 byte [] bytdat =null;
		 try {
             // Setup HTTP POST request
             HttpPost httpPost = new HttpPost(url );
             DefaultHttpClient httpClient = new DefaultHttpClient();

             // Make HTTP POST request
             HttpResponse response = httpClient.execute(httpPost);
             // A non-200 reply is thrown here so that no error page gets written to the file.
             if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                 throw new Exception("HTTP Status Error!");
             bytdat= EntityUtils.toByteArray(response.getEntity()); 
         } 
         catch (Exception e) {
		 		System.out.println("fileTransfer_download:Error!:"+e.toString());  
        }
		 
		 // On any network or status failure bytdat stays null, nothing is written, and an existing
		 // file keeps its old content.
		 if(bytdat!=null){
			    OutputStream fo=null;
			    try{
			    	//writing on File
			    	fo=app.openFileOutput(file,Context.MODE_PRIVATE);
			        fo.write(bytdat);
			    	fo.close();
			    }catch(Exception e){
			    	System.out.println("fileTransfer_download:fileopen_error:"+this.toString());
			    	try{ if(fo!=null) fo.close(); }catch(Exception e2){}
			    }
		 }
		 	// This is set even after a failure, so Done means finished, not succeeded.
		 	fDL_Done=true;
	 }

	//Start of Upload By doInBackground
	 public void startUP(String file,String url){
		 // fUL_Done is set true only when the upload succeeded; if reading the file, the request or
		 // its status fails, fError is set instead.
		 fUL_Done=false;
		  byte [] bytdat =null;
			//Open File
		  InputStream is = null;
		  try{
			  is = app.openFileInput(file);
			  // available() is taken as the whole file size, so the file is read in one call.
			  bytdat=new byte[is.available()]; 
			  is.read(bytdat);
			  is.close();  
		  }catch(Exception e){
		 		bytdat=null;
		 		try{ if(is!=null) is.close(); }catch(Exception e2){}
		  }
		  
		  if(bytdat==null){
			  System.out.println("fileTransfer_upload:Error!");
			  fError=true;
		  }else{
			    try {
			        // Setup HTTP POST request
			        HttpPost httpPost = new HttpPost(url );
			        DefaultHttpClient httpClient = new DefaultHttpClient();
			        
			        //<Entity>
			        ByteArrayEntity jEntity=new ByteArrayEntity(bytdat);
			        // Sent unchunked, so the request carries a Content-Length for the whole body.
			        jEntity.setChunked(false);
			        jEntity.setContentType("application/octet-stream");
			        httpPost.setEntity(jEntity);
			        
			        // Make HTTP POST request
			        HttpResponse response = httpClient.execute(httpPost);
			        // Any non-200 status goes to the same catch as network errors.
			        if ( response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			            throw new Exception("");
			        System.out.println("fileTransfer_upload:"+ EntityUtils.toString(response.getEntity(), "UTF-8"));  
			        fUL_Done=true;
			    } 
			    catch (Exception e) {
			       System.out.println("fileTransfer_upload:Error!:"+e.toString());
			       fError=true;
			     }
		  		}
	 }

	 //Send GET request By doInBackground
	 public String sendRequest(String url){
		 fDL_Done=false;
		 String rst=null;
		 try {
             // Setup HTTP GET request
             HttpGet httpGet = new HttpGet(url);
             DefaultHttpClient httpClient = new DefaultHttpClient();

             // Make HTTP GET request
             HttpResponse response = httpClient.execute(httpGet);
             // The status is read but not checked, so the body is returned whatever the status.
             response.getStatusLine().getStatusCode();
             HttpEntity entity = response.getEntity();
             rst= EntityUtils.toString(entity);
            
             entity.consumeContent(); // Resource Stop
             httpClient.getConnectionManager().shutdown();

         } catch (Exception e) {
         		System.out.println("sendRequest:Error!:"+e.toString());  
         }
		 fDL_Done=true;
		 // Null when the request or the body read failed.
		 return rst;
	 }

	 //Stop by Cancel
	 public void stop(){
		 // This only clears the flags and does not cancel a transfer already running.
		 fDownload=false;
		 fUpload=false;
		 fUL_Done=false;
		 fDL_Done=false;
	 }
}
