/*
 * Shows a web page inside the game and turns link taps into game actions. The constructor inflates
 * the layout, adds it to the main layout, sets up the WebView and loads one of three pages chosen
 * by menuID. shouldOverrideUrlLoading intercepts navigation. Custom URL schemes open a table view
 * (menuID 200) or, for other menus, fill app.purchase, store reward ids, or grant reward items
 * after two server round trips. Most branches then set app.menuStatus and call app.deleteMenu.
 * Back navigation sets menuStatus to -1.
 */
package net.galbetro.dungeon;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.List;

import net.galbetro.mylib.fileTransferURL;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class webVC extends SubView {

	public Dungeon app;
	public WebView web;
	/**
	 * Chooses the start page and which schemes are handled: 200 handles only dnjn, and any other
	 * value handles restore, buyitem, reward and getreward.
	 */
	public int menuID;
	

	public webVC(SubView parent,int mID) {
		super(parent);
		menuID = mID;
		app = Dungeon.app;
		// Inflated with a null root and added straight to app.layout_main, so the page is layered
		// into the existing main layout rather than replacing it.
		myView = app.getLayoutInflater().inflate(R.layout.web_vc, null);
		app.layout_main.addView(myView);


		web = (WebView) myView.findViewById(R.id.webVC_web);
		// Each load bypasses the cache, so a page shows the server's state at the moment it is
		// opened.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
        	
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Moves focus into the page after every load so key input reaches it.
                web.requestFocus(View.FOCUS_DOWN);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URI.create throws IllegalArgumentException for a malformed URL. The scheme
                // checks below need an absolute URL, because getScheme returns null otherwise.
                java.net.URI uri = java.net.URI.create(url);
                System.out.println("access_url="+url);
                
                // Any link whose authority contains the store host opens a fixed store listing
                // instead, and the activity finishes. Returning true keeps the WebView from
                // loading the link itself.
                if(uri.getAuthority()!=null && uri.getAuthority().contains("play.google.com")){
                    Intent intent_play = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.dungeon"));
                    Dungeon.app.startActivity(intent_play);
                    Dungeon.app.finish();
                    return true;
                }
                if(menuID==200){
                    
                    if(uri.getScheme().equalsIgnoreCase("dnjn")){
                        app.gparam0 = Integer.parseInt(uri.getHost());
                        String stemp = app.main.mRes.getString(R.string.webvc_title);
                        new tableVC(stemp,110,app.mSubView);
                        return true;
                    }
                }else{
                    // restore builds a purchaseItem with no product and every numeric field at -1.
                    // Here menuStatus is set before deleteMenu, while buyitem and reward set it
                    // after.
                    if(uri.getScheme().equalsIgnoreCase("restore")){
                        if(app.purchase!=null){
                            app.purchase = null;
                        }
                        app.purchase = new purchaseItem();
                        app.purchase.productID = null;
                        app.purchase.itemID = -1;
                        app.purchase.item_num = -1;
                        app.purchase.pType = -1;
                        app.menuStatus = 5;
                        app.deleteMenu();
                        return true;
                    }
                    if(uri.getScheme().equalsIgnoreCase("buyitem")){
                        System.out.println("scheme=buyitem");
                        // Query parameters are decoded as UTF-8 pairs and names are matched
                        // case-insensitively. A later duplicate overwrites an earlier one. For
                        // ?id=abc&itemid=3&num=2&type=0 the result is productID abc, itemID 3,
                        // item_num 2 and pType 0. Absent keys keep purchaseItem's defaults, and a
                        // non-integer value throws NumberFormatException.
                        List<NameValuePair> params = URLEncodedUtils.parse(uri,"UTF-8");
                        if(params==null){
                            return false;
                        }
                        if(app.purchase!=null){
                            app.purchase = null;
                        }
                        app.purchase = new purchaseItem();
                        for (int i=0; i<params.size(); i++) {
                            NameValuePair dat = params.get(i);
                            if(dat.getName().equalsIgnoreCase("id")){
                                app.purchase.productID = dat.getValue();
                            }
                            if(dat.getName().equalsIgnoreCase("itemid")){
                                app.purchase.itemID = Integer.parseInt(dat.getValue());
                            }
                            if(dat.getName().equalsIgnoreCase("num")){
                                app.purchase.item_num = Integer.parseInt(dat.getValue());
                            }
                            if(dat.getName().equalsIgnoreCase("type")){
                                app.purchase.pType = Integer.parseInt(dat.getValue());
                            }
                        }
                        // Closes the menu and leaves status 1, with app.purchase describing the
                        // chosen item.
                        app.deleteMenu();
                        app.menuStatus = 1;
                        return true;
                    }
                    if(uri.getScheme().equalsIgnoreCase("reward")){
                        System.out.println("scheme=reward");
                        List<NameValuePair> params = URLEncodedUtils.parse(uri,"UTF-8");
                        if(params==null){
                            return false;
                        }
                        for (int i=0; i<params.size(); i++) {
                            NameValuePair dat = params.get(i);
                            // Both ids are kept as strings in static Dungeon fields, unlike
                            // getreward, which parses rewardid as an int.
                            if(dat.getName().equalsIgnoreCase("tappid")){
                                Dungeon.tappid = dat.getValue();
                            }
                            if(dat.getName().equalsIgnoreCase("rewardid")){
                                Dungeon.rewardid = dat.getValue();
                            }
                        }
                        app.deleteMenu();
                        app.menuStatus = 2;
                        return true;
                    }
                    if(uri.getScheme().equalsIgnoreCase("getreward")){
                        System.out.println("scheme=getreward");
                        List<NameValuePair> params = URLEncodedUtils.parse(uri,"UTF-8");
                        if(params==null){
                            return false;
                        }
                        // A missing itemid or rewardid is sent as 0.
                        int itemid = 0;
                        int rewardid = 0;
                        for (int i=0; i<params.size(); i++) {
                            NameValuePair dat = params.get(i);
                            if(dat.getName().equalsIgnoreCase("itemid")){
                                itemid = Integer.parseInt(dat.getValue());
                            }
                            if(dat.getName().equalsIgnoreCase("rewardid")){
                                rewardid = Integer.parseInt(dat.getValue());
                            }
        				}
                        // The first request (status=3) sends user, reward and item ids. Its
                        // response body, read from FT.retValue, lists the items to grant.
                        String dRequest = new String("http://www.gameserver.example/gameapp/drpg/a_rewards/process?status=3&uid="+app.UID+"&reid="+rewardid+"&mtbid="+itemid);
                        fileTransferURL FT = new fileTransferURL(app);
                        // The transfer runs asynchronously, so completion is detected by polling
                        // fDL_Done.
                        FT.execute("2",null,dRequest);
                        
                        // poll for the transfer to finish, at most 100 times
                        int i =0;
                        try{
                            while(true){
                                if(FT.fDL_Done){
                                    break;
                                }
                                // The poll interval is 30 ms, so the wait ends after about 3 s
                                // (100 × 30 ms) whether or not the transfer finished. An interrupt
                                // also ends it through the empty catch.
                                Thread.sleep(30);
                                i++;
                                if(i==100){
                                    break;
                                }
                            }
                            
                        }catch(Exception e){}
                        
                        Log.d("reward_result:",FT.retValue);
                        String result = FT.retValue;
                        
                        // result is a comma separated list of item id / amount pairs
                        String[] paramList = result.split(",");
                        // The copy taken before the grant lets the failure branch put each adata
                        // slot back to its earlier count.
                        byte[] adata_bk = app.adata.clone();
                        int itemID = -1;
                        System.out.println("paramList_length:"+paramList.length);
                        // Even indices hold an item id and odd indices its amount. For
                        // "3,5,11,100", slot 3 gains 5 (capped at 99) and GID[4] gains 100. A
                        // trailing id with no amount is ignored. i is reused from the poll loop
                        // and reset here.
                        for(i=0;i<paramList.length;i++){

                            if(i%2==0){
                                itemID = Integer.parseInt(paramList[i]);
                            }else{
                                int item_num = Integer.parseInt(paramList[i]);
                                // The range check runs before the 11/12 branches, so those ids
                                // count only when adata has more than 12 entries.
                                if(itemID<0 || itemID>=app.adata.length){
                                    continue;
                                }
   
                                if(itemID==11){
                                    app.GID[4]+=item_num;
                                }else if(itemID==12){
                                    app.GID[5]+=item_num;
                                }else{
                                    // The cap is applied before the byte cast. For example, a
                                    // count of 95 plus 10 stores 99.
                                    app.adata[itemID] = (byte)Math.min(99, app.adata[itemID]+item_num);
                                }
                                
                                // Also clamps slots 11 and 12, which the branches above leave
                                // untouched.
                                if(app.adata[itemID]>99){
                                    app.adata[itemID] = 99;
                                }
                            }
                        }
                        
                        // The second request (status=4) confirms the reward id. A reply that
                        // parses as 1 means success.
                        String dRequest2 = new String("http://www.gameserver.example/gameapp/drpg/a_rewards/process?status=4&uid="+app.UID+"&reid="+rewardid);
                        fileTransferURL FT2 = new fileTransferURL(app);
                        FT2.execute("2","aaa",dRequest2);
                        
                        i =0;
                        try{
                            while(true){
                                if(FT2.fDL_Done){
                                    break;
                                }
                                Thread.sleep(30);
                                i++;
                                if(i==100){
                                    break;
                                }
                            }
                            
                        }catch(Exception e){}
                        
                        String ret = FT2.retValue;
                        app.menuStatus = 3;
                        System.out.println("reward_ret:"+ret);
                        // Any other reply switches the status from 3 to 4 and undoes the grant.
                        if(Integer.parseInt(ret)!=1){
                            // confirmation failed: take the granted items back from where they went,
                            // items to the counts held before the grant
                            app.menuStatus = 4;
                            for(i=0;i<paramList.length;i++){
                                
                                if(i%2==0){
                                    itemID = Integer.parseInt(paramList[i]);
                                }else{
                                    if(itemID==11){
                                        app.GID[4]-=Integer.parseInt(paramList[i]);
                                    }else if(itemID==12){
                                        app.GID[5]-=Integer.parseInt(paramList[i]);
                                    }else if(itemID>=0 && itemID<app.adata.length){
                                        // Restoring from the backup rather than subtracting also
                                        // undoes the 99 cap, so slots return exactly to their
                                        // pre-grant counts. GID entries are reversed by
                                        // subtraction.
                                        app.adata[itemID] = adata_bk[itemID];
                                    }
                                }
                                
                            }
                        }
                        // Saves after either outcome, so the granted or restored state is stored
                        // before the menu closes.
                        app.saveGameData(0);
                        
                        app.deleteMenu();
                        return true;
                    }
                }
                return false;
            }
            
        });

        // 200 and 201 each load a fixed page, and 201 passes app.UID in its query. Any other value
        // loads a third page.
        if(menuID==200){
        	web.loadUrl("http://www.gameserver.example/gameapp/drpg/dungeons/indexsp");
        }else if(menuID==201){
            web.loadUrl("http://www.gameserver.example/gameapp/drpg/a_rewards/buyitems?uid="+app.UID+"&appid=com.example.dungeon&type=0");
        }else{
        	web.loadUrl("http://www.gameserver.example/android/dungeon/manual/index.php");
        }
    }

	/**
	 * Runs SubView's back handling, sets status -1 and returns true to mark the press as consumed.
	 */
	@Override
	public boolean eventBack() {
		super.eventBack();
		app.menuStatus = -1;
		return true; 
	}
}
