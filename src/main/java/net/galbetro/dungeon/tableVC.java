/*
 * Shows an in-game menu as a titled Android list whose rows and tap actions depend on a numeric
 * menu id. The constructor inflates the table layout into the main layout, wires the list to the
 * adapter and fills it through setDataList. setDataList picks either string labels or item or
 * enemy records for the menu id, then calls createCell once per entry to build each row view. A
 * tap or selection runs exec_selected, which opens dialogs or child tables, or writes a result
 * code into app.menuStatus for the caller to read. reload repeats the fill after shared game state
 * has changed.
 */
package net.galbetro.dungeon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

//=====================================================
//# Table ViewController
//=====================================================
public class tableVC extends SubView {
	
	/**
	 * Shared game object taken from Dungeon.app; every list filter and row reads its arrays
	 * (adata, GID, pdata, elist and others).
	 */
	Dungeon app;
	ListView listview;
	/**
	 * Holds one prebuilt menuCell per row, in the same order as the active source list.
	 */
	tbAdapter rowList;
	public  TextView title;
	/**
	 * Menu id fixed at construction; every switch in this class branches on it, so the same id
	 * must be handled in setDataList, createCell and exec_selected.
	 */
	private int menuID;
	/**
	 * Last child table opened from this one; it is reassigned on each new open.
	 */
	tableVC childVC;

	/**
	 * At most one of dataList and stringList is non-null after setDataList, and its size sets the
	 * row count; createCell and exec_selected index into it by row position.
	 */
	ArrayList<MyData> dataList;
	ArrayList<String> stringList;
	/**
	 * Title as passed in, kept so setDataList can rebuild the shown title without appending to an
	 * earlier suffix.
	 */
	String sTitle_org;
	
	//=====================================================
	// create the table view and its list
	//=====================================================
	public tableVC(String sTitle,int mid,SubView parent){
		super(parent);
		
		sTitle_org = sTitle;
		menuID = mid;
		app = Dungeon.app;
		
		// Inflated with no parent and then added to app.layout_main by hand, so the table shows on
		// top of whatever that layout already holds.
		myView = app.getLayoutInflater().inflate(R.layout.table_vc, null);
		app.layout_main.addView(myView);

		listview = (ListView)myView.findViewById(R.id.tableVC_listView);
		title = (TextView)myView.findViewById(R.id.tableVC_title);

		// Both a click and a selection change go to exec_selected, so keyboard or trackball
		// selection acts like a tap.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				ListView listView = (ListView) parent;
                exec_selected(position);
			}
		});
		listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				ListView listView = (ListView) parent;
                exec_selected(position);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The adapter must exist before setDataList runs, because setDataList clears it and adds
		// the rows.
		rowList = new tbAdapter(app,R.layout.menucell);

    	listview.setAdapter( rowList );
    	
    	setDataList();
	}

	//=====================================================
	// set Data to Table
	//=====================================================
    public void setDataList(){
    	
    	// temp first holds an optional second title line; later it is reused as scratch for
    	// resource strings.
    	String temp=null;
    	switch(menuID){
    	// Shop and sale menus 11, 12 and 13 show held money below the title: the hold_money
    	// string, then pdata[7], then "G".
    	case 13: case 11: case 12: temp = new String(app.main.mRes.getString(R.string.hold_money)+app.pdata[7]+"G");break;
    	case 110:temp=app.main.mRes.getString(R.string.sel_s_slot);break;
    	}
    	if(temp != null){
    		// The suffix sits on its own line, joined to the stored base title with CR LF.
    		title.setText(sTitle_org+"\r\n"+temp);
    	}else{
    		title.setText(sTitle_org);
    	}
    	
		// Old rows and both source lists are dropped first, so a reload never mixes old entries
		// with new ones.
		rowList.clear();
		if(dataList != null){
			dataList.clear();
			dataList=null;
		}
		if(stringList != null){
			stringList.clear();
			stringList=null;
		}
    	
    	switch(menuID){
    	case 0:	// td_main
    		stringList = new ArrayList<String>();
    		temp = app.main.mRes.getString(R.string.weapon);			stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.armor);				stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.accessary);			stringList.add(temp);
    		break;
    	// Menus 4 and 13 share one filter over item slots; entry i of idata.dataList is taken for
    	// slot i, so both lists are assumed to share slot order.
    	case 4: case 13://td_log
    		dataList = new ArrayList<MyData>();
    		for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			// Slots 11 and 12 are counted by GID[4] and GID[5] instead of adata, so they are
    			// listed when those counters are positive even with no adata.
    			if(i == 11 && app.GID[4] <= 0){continue;}
    			if(i == 12 && app.GID[5] <= 0){continue;}
    			if(i != 11 && i!= 12 && app.adata[i] <= 0){continue;}
    			if(app.idata.data[i] == null)continue;
    			// Menu 13 keeps only items with a nonzero param[1]; menu 4 keeps only items whose
    			// ID is 3 or more, which drops IDs 0 to 2.
    			if(menuID == 13 && app.idata.data[i].param[1] == 0)continue;
    			if(menuID == 4 && app.idata.data[i].ID < 3)continue;
    			dataList.add(app.idata.dataList.get(i));
    		}
    		break;
    	case 10: //shopVC
    		stringList = new ArrayList<String>();
    		temp = app.main.mRes.getString(R.string.item_shop);			stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.weapon_shop);		stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.hotel_name);		stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.cure_shop);			stringList.add(temp);
    		temp = app.main.mRes.getString(R.string.church_name);		stringList.add(temp);
    		break;
    	case 11: case 12: //item_shop_table
    		// Shop lists ignore ownership: any slot with data and a nonzero param[1] qualifies.
    		// Menu 11 keeps ID 3, menu 12 keeps IDs 0, 1 and 2.
    		dataList = new ArrayList<MyData>();
    		for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].param[1] == 0)continue;
    			if(menuID == 11){
    				if(app.idata.data[i].ID == 3){
	    				dataList.add(app.idata.dataList.get(i) );
    				}
    			}else 
    			if(menuID == 12){
    				if(app.idata.data[i].ID == 0
    						|| app.idata.data[i].ID == 1
    						|| app.idata.data[i].ID == 2 ){
    					dataList.add(app.idata.dataList.get(i) );
    				}
    			}
    		}
    		break;
    	case 14: //gellery
    		dataList = new ArrayList<MyData>();
    		int n=0;
    		// The slots stored in pdata[12], pdata[13] and pdata[14] go first, each only when it
    		// is not -1.
    		if(app.pdata[12] != -1){
    			dataList.add(app.idata.dataList.get(app.pdata[12]) );
     			n++;
    		}
    		if(app.pdata[13] != -1){
    			dataList.add(app.idata.dataList.get(app.pdata[13]) );
     			n++;
    		}
    		if(app.pdata[14] != -1){
    			dataList.add(app.idata.dataList.get(app.pdata[14]) );
     			n++;
    		}
    		// Then come owned items with ID 0 to 2 whose param[4] or param[5] is at least 1. Slots
    		// already added from pdata[12..14] are skipped, so no item appears twice.
    		for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			if(app.adata[i] <= 0)continue;
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].ID > 2)continue;
    			if(app.idata.data[i].param[4] < 1
    					&& app.idata.data[i].param[5] < 1	)continue;
    			if(app.pdata[12] == i
    					|| app.pdata[13] == i
    					|| app.pdata[14] == i ){
    				continue;
    			}
    			dataList.add(app.idata.dataList.get(i) );
    		}
    		break;
    	// Menus 20, 21 and 22 list owned items (adata above 0) whose ID is 0, 1 or 2 in that
    	// order; exec_selected of menu 0 opens them.
    	case 20: //weapon_table
    		dataList = new ArrayList<MyData>();
    		for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			if(app.adata[i] <= 0)continue;
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].ID == 0){
    				dataList.add(app.idata.dataList.get(i) );
    			}
    		}
    		break;
    	case 21: //armor_table
    		dataList = new ArrayList<MyData>();
			for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			if(app.adata[i] <= 0)continue;
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].ID == 1){
    				dataList.add(app.idata.dataList.get(i) );
    			}
    		}
    		break;
    	case 22: //accessary_table
    		dataList = new ArrayList<MyData>();
			for(int i=0;i<Dungeon.ADATA_MAX;i++){
    			if(app.adata[i] <= 0)continue;
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].ID == 2){
    				dataList.add(app.idata.dataList.get(i) );
    			}
    		}
    		break;
    	case 30: //td_tech_list
    		stringList = new ArrayList<String>();
    		// Twenty fixed placeholder labels; createCell for menu 30 takes its text from the Edit
    		// scene, so these strings only set the row count.
    		for(int p=0;p<20;p++){
    			stringList.add("trap"+p);
    		}
    		break;
    	case 40: //td_stage_sel
    		stringList = new ArrayList<String>();
			stringList.add("slot0");
			stringList.add("slot1");
			stringList.add("slot2");
			stringList.add("slot3");
			stringList.add("slot4");
    		break;
    	case 50: //td_text_list
    	case 51: //td_text_list
    		// Thirty rows, one per entry of app.texts that createCell reads; the labels themselves
    		// are not shown.
    		stringList = new ArrayList<String>();
    		for(int p=0;p<30;p++){
    			stringList.add("text"+p);
    		}
    		break;
    	case 60: //td_wall_list
    		stringList = new ArrayList<String>();
    		for(int p=0;p<20;p++){
    			stringList.add("text"+p);
    		}
    		break;
    	case 70://emap_list
    	case 71://emap_list
    		// Three rows, matching the emap1.bin to emap3.bin files that createCell and
    		// exec_selected look up.
    		stringList = new ArrayList<String>();
			stringList.add("slot0");
			stringList.add("slot1");
			stringList.add("slot2");
    		break;
    	case 80: //developer
    		dataList = new ArrayList<MyData>();
    		// Only the first ten item slots are checked; an item needs param[1] of at least 1 and
    		// a positive adata count.
    		for(int i=0;i<10;i++){
    			if(app.idata.data[i] == null)continue;
    			if(app.idata.data[i].param[1] < 1)continue;
    			if(app.adata[i] > 0){
    				dataList.add(app.idata.dataList.get(i) );
    			}
    		}
    		break;
    	case 99: //enemy_sel
    	case 100://field_enemy
    	case 101://field_enemy_add
    	case 130://sheater
			// One empty MyData per elist entry, so row i lines up with enemy i; the enemy rows
			// read elist and edata by position, not these objects.
			dataList = new ArrayList<MyData>();
			for(int i=0;i<app.elist.length;i++){
				MyData data=new MyData();
				dataList.add(data);
			}		
    		break;
    	case 110://save_slot
    	case 111://load_slot
       		stringList = new ArrayList<String>();
			// Three save slots; row i maps to file d_pdata(i+1).bin in createCell and
			// exec_selected.
			stringList.add("Slot1");
			stringList.add("Slot2");
			stringList.add("Slot3");
	    	break;
    	default:
    		break;
    	}
    	
		// Only one of the two loops runs, because each menu id fills just one list; an unknown id
		// leaves both null and the table empty.
		if(stringList != null){
			for(int i=0;i<stringList.size();i++){
	    		menuCell cell = createCell(i);
	    		rowList.add(cell);
			}
		}
		if(dataList != null){
			for(int i=0;i<dataList.size();i++){
	    		menuCell cell = createCell(i);
	    		rowList.add(cell);
			}
		}

    }
    
    /**
     * Builds the view for row index of the current menu. Most branches pass a base constant plus
     * an index to loadImage and fill name, num, upgrade, param0 and param1. It needs dataList or
     * stringList already filled by setDataList for this menu id.
     */
    public menuCell createCell(int index){
		menuCell cell = new menuCell();
		
		int imgID = 0;
		String bmpName;
		switch(menuID){
		case 0: //td_main
 			switch(index){
 			default:
 				// Row 0 shows the item in slot pdata[12] and row 1 the one in pdata[13]; only row
 				// 2 checks for -1. A positive GradeUp shows as an upgrade tag, for example 3 gives
 				// "[+3]".
 				if(app.GradeUp[app.pdata[12]] > 0){
 					bmpName = new String("["+ "+"+app.GradeUp[app.pdata[12]]+"]");
	 				cell.upgrade.setText( bmpName );
 				}
 				bmpName = new String(""+app.idata.data[app.pdata[12] ].name);
 				cell.name.setText( bmpName );
 				cell.param0.setText(app.idata.data[app.pdata[12] ].info);
 				cell.param1.setText(app.idata.data[app.pdata[12] ].info2);
 				imgID = 2130837837+app.pdata[12];
			 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
 				break;
 			case 1:
 				if(app.GradeUp[app.pdata[13]] > 0){
 					bmpName = new String("["+ "+"+app.GradeUp[app.pdata[13]]+"]");
	 				cell.upgrade.setText( bmpName );
 				}
 				bmpName = new String(""+app.idata.data[app.pdata[13] ].name);
 				cell.name.setText( bmpName );
 				cell.param0.setText(app.idata.data[app.pdata[13] ].info);
 				cell.param1.setText(app.idata.data[app.pdata[13] ].info2);
 				imgID = 2130837837+app.pdata[13];
			 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
 				break;
 			case 2:
 				// The third row can be empty: pdata[14] of -1 leaves a blank row with spaces and
 				// no image.
 				if(app.pdata[14] != -1){
 	 				if(app.GradeUp[app.pdata[14]] > 0){
 	 					bmpName = new String("["+ "+"+app.GradeUp[app.pdata[14]]+"]");
 		 				cell.upgrade.setText( bmpName );
 	 				}
 					bmpName = new String(""+app.idata.data[app.pdata[14] ].name);
 					cell.name.setText( bmpName );
 					cell.param0.setText(app.idata.data[app.pdata[14] ].info);
 					cell.param1.setText(app.idata.data[app.pdata[14] ].info2);
 					imgID = 2130837837+app.pdata[14];
 				 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
 				}else{
 					cell.name.setText(" ");
 					cell.param0.setText(" ");
 					cell.param1.setText(" ");
 				}
 				break;
 			}
			break;
    	case 4: //gellery
    	{
    		MyData data = dataList.get(index);
    		String count;
    		// Slots 11 and 12 take their count from GID[4] and GID[5], the same counters the menu
    		// 4 filter used. Other items show adata cast to int, so 5 owned reads "x5".
    		if(data.index == 11){
    			count = new String("x" + app.GID[4]);
    		}else if(data.index == 12){
    			count = new String("x" + app.GID[5]);
    		}else{
    			count = new String("x" + (int)app.adata[data.index] );
    		}
			bmpName = new String(""+data.name);
    		cell.name.setText(bmpName);
    		cell.num.setText(count);
			cell.param0.setText(data.info);
			cell.param1.setText(data.info2);

			imgID = 2130837837 + data.index; // index = TextureID
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    	}

    		break;
    	case 10: //shop top
    	{
			// Shop rows use a separate image base plus the row index; the switch default covers
			// row 0, and rows 2 to 4 leave the second line blank or null.
			imgID = 2130837520 + index;
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
			cell.name.setText(stringList.get(index));
    		String info;
			switch(index){
			default:
				info = app.main.mRes.getString(R.string.item_shop_info0);cell.param0.setText(info);
				info = app.main.mRes.getString(R.string.item_shop_info1);cell.param1.setText(info);
				break;
			case 1:
				info = app.main.mRes.getString(R.string.weapon_shop_info0);cell.param0.setText(info);
				info = app.main.mRes.getString(R.string.weapon_shop_info1);cell.param1.setText(info);
				break;
			case 2:
				info = app.main.mRes.getString(R.string.hotel_info0);cell.param0.setText(info);cell.param1.setText(" ");
				break;
			case 3:
				info = app.main.mRes.getString(R.string.cure_shop_info0);cell.param0.setText(info);cell.param1.setText((String)null);
				break;
			case 4:
				info = app.main.mRes.getString(R.string.church_info0);cell.param0.setText(info);cell.param1.setText((String)null);
				break;
			}
    	}

    		break;
    	case 11: case 12://item_shop_table
    	{
    		MyData data = dataList.get(index);
    		String param;
 	       	imgID = 2130837837+data.index; // index = TextureID
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    		cell.name.setText(data.name);
    		// Shows the price from param[1] with a G suffix, so 120 reads "120G"; the description
    		// goes on the second line.
    		param = new String(""+data.param[1]+"G");
    		cell.param0.setText(param);
    		cell.param1.setText(data.info);
    	}

    		break;
    	case 13:  //elements
    	case 14://gallery_weapons
    	{
    		MyData data = dataList.get(index);
 	       	imgID = 2130837837+data.index; // index = TextureID
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
 			String param = data.name;
			// Menu 13 shows the owned count after the name, and half of param[1] as the price;
			// menu 14 shows the upgrade tag instead.
			if(menuID == 13){
				param = new String(data.name+":"+app.adata[data.index]);
			}else{
 				if(app.GradeUp[data.index] > 0){
 					bmpName = new String("["+ "+"+app.GradeUp[data.index]+"]");
	 				cell.upgrade.setText( bmpName );
 				}
			}
			cell.name.setText(param);
			if(menuID == 13){
				param = new String(data.param[1]/2 + "G");
				cell.param0.setText(param);
				cell.param1.setText("");
			}else{
				// For menu 14 each line compares a held amount with the need: GID[4] against
				// param[4], and GID[5] against param[5]. For example, 3 held of 5 needed reads
				// "name:3/5"; exec_selected checks the same pairs.
				param = app.main.mRes.getString(R.string.item11_name);
				param = new String(param +":"+ app.GID[4] + "/" + data.param[4]);
				cell.param0.setText(param);
				param = app.main.mRes.getString(R.string.item12_name);
				param = new String(param+":" + app.GID[5] + "/" + data.param[5]);
				cell.param1.setText(param);
			}
    	}

    		break;
    	case 20: case 21: case 22://weapon_table
    	{
    		MyData data = dataList.get(index);
 			if(app.GradeUp[data.index] > 0){
 				bmpName = new String("["+ "+"+app.GradeUp[data.index]+"]");
				cell.upgrade.setText( bmpName );
 			}
 			String name = data.name;
			cell.name.setText(name);
			cell.param0.setText(data.info);
			cell.param1.setText(data.info2);
 	       	imgID = 2130837837+data.index; // index = TextureID
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    	}

    		break;
    	case 30: //td_tech_list
    		// A trap whose trap_list entry is below 1 shows as "???" with its image hidden. The
    		// cast of app.main.scene to Edit fails with ClassCastException unless the current
    		// scene is an Edit.
    		if(app.trap_list[index] >= 1){
    	       	imgID = 2130838053+index;
    			Edit Editor = (Edit) app.main.scene;
    			cell.name.setText(Editor.name_t[index]);
    			bmpName = new String(Editor.price_t[index]+"G");
    			cell.num.setText(bmpName);
				cell.param0.setText(Editor.info_t[index]);
				cell.param1.setText(Editor.info_t2[index]);
			 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    		}else{
    			cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText("???");
    			cell.param0.setText("");
    			cell.param1.setText("");
    		}
    		break;
    	case 40: //td_stage_sel
    	{
			Edit Editor = (Edit) app.main.scene;
			// Reads the enemy placed on row index of the editor's current floor; -1 marks an empty
			// slot.
			int enemy = app.texIndex[Editor.floor][index];
    		String name;
    		if(enemy == -1){
    			name = app.main.mRes.getString(R.string.empty);
    			cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText(name);
    			cell.param0.setText("");
    			cell.param1.setText("");
    		}else{
    	       	imgID = 2130837959+enemy;
    		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    			cell.name.setText(app.edata.data[enemy].name);
    			name = new String("HP:"+app.edata.data[enemy].param[ 0 ]);
    			cell.param0.setText(name);
    			String atk = app.main.mRes.getString(R.string.atk);
    			String def = app.main.mRes.getString(R.string.def);
    			name = new String(atk+app.edata.data[enemy].param[ 2 ]
    					+" "+def+":"+app.edata.data[enemy].param[ 3 ]);
    			cell.param1.setText(name);
    		}
    	}
    		break;
    	case 50: case 51: //td_text_list
    	{
    		Edit scene = (Edit)app.main.scene;
    		// A null text entry shows the empty label; any other shows the text with one fixed
    		// image.
    		if(app.texts[index] == null){
    			cell.imgView.setVisibility(View.INVISIBLE);
    			String name = app.main.mRes.getString(R.string.empty);
    			cell.name.setText(name);
    			cell.param0.setText((String)null);
    			cell.param1.setText((String)null);
    		}else{
    			imgID = R.drawable.trap07;
    		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    			cell.name.setText(app.texts[index]);
    			cell.param0.setText((String)null);
    			cell.param1.setText((String)null);
    		}
    	}

			break;
    	case 60: //td_wall_list
    		// Walls unlocked in wall_list show only their image; locked ones show "???".
    		if( app.wall_list[index] >= 1){
    	       	imgID = 2130838095+index;
            	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    			cell.name.setText("");
    			cell.param0.setText("");
    			cell.param1.setText("");
    		}else{
    			cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText("???");
    			cell.param0.setText("");
    			cell.param1.setText("");
    		}
     		break;
    	case 70://emap_list
    	case 71://emap_list
    	{
    		byte[] buf;
    		// Row i looks up emapN.bin with N = i + 1, so row 0 reads emap1.bin; a null buffer
    		// means no saved map.
    		String bname = new String("emap"+(index+1)+".bin");
    		buf = app.getGameBinary(bname);
    		if(buf != null){
    			System.out.println("map_data("+bname+":size="+buf.length);
    		}
    		if(buf == null){
				cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText("NO DATA");
    			cell.param0.setText((String)null);
    			cell.param1.setText((String)null);
    		}else{
    			//***********************************
    			// map_ID check, check_data
    			//***********************************
    			int mapID = app.getTexID(index+1);
    	       	imgID = 2130838084+mapID;
            	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    			bname = new String("DATA"+mapID);
    			cell.name.setText(bname);
    			cell.param0.setText("");
    			cell.param1.setText("");
    		}
    	}

    		break;
    	case 80://developer
    	{
    		MyData data = dataList.get(index);
			String name = new String(""+data.name);
			// Count is adata cast to int, prefixed with "x+".
			String count = new String("x+" + (int)app.adata[data.index] );
			cell.num.setText(count);
			cell.name.setText(name);
			cell.param0.setText(data.info);
			cell.param1.setText(data.info2);
 	       	imgID = 2130837837+data.index; // index = TextureID
		 	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));
    	}
    		break;
    	case 99: //enemy_table
    	case 101: //enemy_table
    	{
    		boolean on_flag=false;
    		// Menu 99 with GID[2] nonzero reveals any enemy whose elist entry is nonzero;
    		// otherwise, and in menu 101, elist must exceed 1. For example, an elist of 1 shows
    		// only in menu 99 with GID[2] set.
    		if(menuID == 99){
    			if(app.GID[2] != 0){
		    		if(app.elist[index] != 0){
		    			on_flag=true;
		    		}
    			}else{
    				if(app.elist[index] > 1){
		    			on_flag=true;
    				}
    			}
    		}else{
    			if(app.elist[index] > 1){
	    			on_flag=true;
    			}
    		}
    		if(on_flag == true){
		       	imgID = 2130837959+index;
	            cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));

	            cell.name.setText(app.edata.data[index].name);
    			String name;
    			name = new String("HP:"+app.edata.data[index].param[ 0 ]);
    			cell.param0.setText(name);
    			String atk = app.main.mRes.getString(R.string.atk);
    			String def = app.main.mRes.getString(R.string.def);
				name = new String(atk+app.edata.data[index].param[ 2 ]
						+" "+def+app.edata.data[index].param[ 3 ]);
    			cell.param1.setText(name);
    		}else{
    			cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText("?????");
    			cell.param0.setText("?????");
    			cell.param1.setText("?????");
    		}
    	}
    		break;
    	case 100: case 130: //field_enemy_list
    		// Field enemy rows reveal an enemy only when elist exceeds 1, then show MP cost from
    		// param[4] and the effect text from info2.
    		if(app.elist[index] > 1){
		       	imgID = 2130837959+index;
	            cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imgID));

	            cell.name.setText(app.edata.data[index].name);
    			String name;
    			String atk = app.main.mRes.getString(R.string.MP_cost);
    			name = new String(atk+app.edata.data[index].param[4]);
    			cell.param0.setText(name);
    			atk = app.main.mRes.getString(R.string.eff);
    			name = new String(atk+app.edata.data[index].info2);
    			cell.param1.setText(name);
    		}else{
    			cell.imgView.setVisibility(View.INVISIBLE);
    			cell.name.setText("?????");
    			cell.param0.setText("?????");
    			cell.param1.setText("?????");
    		}

    		break;
    	case 110://slot_table
    	case 111://slot_table
    	{
			//======================
			// load/save_slotNum
			//======================
			cell.name.setText(stringList.get(index));
			byte[] buf;
			// Row i checks save file d_pdata(i+1).bin; the image key is index*2+9, so rows 0, 1
			// and 2 pass 9, 11 and 13 to getTexID.
			String bname = new String("d_pdata"+(index+1)+".bin");
			buf = app.getGameBinary(bname);
			if(buf == null){
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.param0.setText("No Data");
			}else{
				//***********************************
				// map_ID check, check_data
				//***********************************
				String name = app.getDName(bname);
				cell.param0.setText(name);
				int mapID = app.getTexID( index*2+9 );
				int imageID = 2130838084+mapID;
		    	cell.imgView.setImageBitmap(Dungeon.app.main.loadImage(imageID));
			}
			cell.param1.setText("");
    	}
    		break;
    	}
		return cell;
    }
    
    /**
     * Handles a choice of row index for the current menu: it opens a dialog, an error or a child
     * table, or sets app.menuStatus. Most codes are 100 plus a row or slot number, and -1 where
     * nothing valid was chosen. Nothing happens unless fTouch is true.
     */
    public void exec_selected(int index){
    	
    	if(!fTouch){return;}
    	String param;
    	switch(menuID){
    	case 0: //td_main
    	{
     		// When bit value 4 is set in pdata[15], changing equipment is refused with an error
     		// before any list is opened.
     		if( ((app.pdata[15] & 4) != 0)){
     			param = app.main.mRes.getString(R.string.equip_caution);
             	new errorVC(this,param);
     			break;
     		}
 			switch(index){
 			case 0:
     			// Counts owned weapons (ID 0) so an empty child table is never opened; with none
     			// owned an error shows instead of menu 20. Rows 1 and 2 repeat this for armor
     			// (menu 21) and accessories (menu 22).
     			int num = 0;
                for(int i=0;i<Dungeon.ADATA_MAX;i++){
                	if(app.adata[i] <= 0)continue;
                	if(app.idata.data[i] == null)continue;
                	if(app.idata.data[i].ID == 0){
    	    			num++;
                	}
    	        }
                if(num == 0){
                	param = app.main.mRes.getString(R.string.empty_weapon);
                	new errorVC(this,param);
                }else{
                	param = app.main.mRes.getString(R.string.weapon);
                	childVC = new tableVC(param, 20,this);
                }
 				break;
 			case 1:
     			num = 0;
                for(int i=0;i<Dungeon.ADATA_MAX;i++){
                	if(app.adata[i] <= 0)continue;
                	if(app.idata.data[i] == null)continue;
                	if(app.idata.data[i].ID == 1){
    	    			num++;
                	}
    	        }
                if(num == 0){
                	param = app.main.mRes.getString(R.string.empty_armor);
                	new errorVC(this,param);
                }else{
                	param = app.main.mRes.getString(R.string.armor);
                	childVC = new tableVC(param, 21,this);
                }
 				break;
 			default:
     			num = 0;
                for(int i=0;i<Dungeon.ADATA_MAX;i++){
                	if(app.adata[i] <= 0)continue;
                	if(app.idata.data[i] == null)continue;
                	if(app.idata.data[i].ID == 2){
    	    			num++;
                	}
    	        }
                if(num == 0){
                	param = app.main.mRes.getString(R.string.empty_accessary);
                	new errorVC(this,param);
                }else{
                	param = app.main.mRes.getString(R.string.accessary);
                	childVC = new tableVC(param, 22,this);
                }
 				break;
 			}          
 		}
    		break;
    	case 4: //gellery
    	{
    		MyData data = dataList.get(index);

    		// Slot 13, when owned, opens the monster list as a child table and registers it as
    		// app.reloadView; any other item reports 100 plus its slot.
    		if(data.index == 13 && app.adata[data.index] > 0){
    	    	param = app.main.mRes.getString(R.string.monster_list);
    			childVC = new tableVC(param,99,this);
    			app.reloadView = childVC;
    				
    		}else{
   
    			app.menuStatus = 100+data.index;
    		}
    	}
    		break;
    	case 10: //shopVC 
        {
    		int shop_idx;
    		// Rows 0 and 1 become shop kinds 5 and 6, and rows 2 to 4 keep their index, so the
    		// check dialog gets 5, 6, 2, 3 or 4.
    		if(index < 2){
    			shop_idx = index+5;
    		}else{
    			shop_idx = index;
    		}
    		new checkDialog(shop_idx,-1,this);
        }
    		break;
    	case 11: case 12: //item_shop_table
        {
    		MyData data = dataList.get(index);
    		// Menu 11 passes kind 0 and menu 12 passes kind 1, together with the chosen item slot.
    		new checkDialog(menuID-11,data.index,this);
        }
    		break;
    	case 13: //elements
    	case 14: //gallery_weapons
    	{
    		MyData data = dataList.get(index);
    		// Menu 13 gives dialog kind 7 and menu 14 kind 8 (menuID minus 6). Selling needs at
    		// least one owned item.
    		if(menuID == 13){
    			if(app.adata[data.index] >=1){
            		new checkDialog(menuID-6,data.index,this);
    			}
    		}else{
    			// An upgrade needs both held amounts to reach param[4] and param[5], and GradeUp
    			// still below the cap in param[6]; otherwise an error explains which check failed.
    			if( (app.GID[4] >= data.param[4]) 
    			  &&(app.GID[5] >= data.param[5]) ){
    				if(app.GradeUp[data.index] >= data.param[6]){
    					String res = app.main.mRes.getString(R.string.cant_gradeup);
    					new errorVC(this,res);
    				}else{
    					new checkDialog(menuID-6,data.index,this);
    				}
    			}else{
					String res = app.main.mRes.getString(R.string.empty_element);
					new errorVC(this,res);
    			}
    		}
    		
    	}
    		break;
    	case 20: case 21: case 22: //weapon_table
        {
    		MyData data = dataList.get(index);
       		new checkDialog(menuID,data.index,this);
        }
    		break;
    	case 30://td_tech_list
    	{
       		app.menuStatus = 100+index; 
    	}

    		break;
    	case 40://td_stage_sel
    	{
    		Edit Editor = (Edit) app.main.scene;
    		// An empty floor slot stores the row in Editor.mcurx and opens the enemy picker (menu
    		// 101) with no title; an occupied slot asks for confirmation.
    		if(app.texIndex[Editor.floor][index] == -1){
    			Editor.mcurx = index;
    			new tableVC(null,101,this);
    			
    		}else{
    			//***********************************
    			//Dialog_yes
    			//***********************************
    			new checkDialog(menuID,index,this);
    		}
    		
    	}
    		break;
    	case 50://td_text_list
    	{
    		// Menu 50 edits an empty text slot directly and asks before acting on a used one; menu
    		// 51 only reports used slots.
    		if(app.texts[index] == null){
        		new editTextVC(this,index);
    		}else{
    			new checkDialog(menuID,index,this);
    		}
    	}
    		break;
    	case 51://td_text_list
    	{
    		if(app.texts[index] != null){
        		app.menuStatus = index+100;
    		}else{
        		app.menuStatus = -1;
    		}
    	}
    		break;
    	case 60://td_wall_list
            app.menuStatus = 100+index;
    		break;
    	case 70://emapList
    	{
    		byte[] buf;
    		String bname=new String("emap"+(index+1)+".bin");
    		buf = app.getGameBinary(bname);
    		// Menu 70 can choose only existing map files; menu 71 reports 100 plus the row for a
    		// missing file and 200 plus the row for an existing one.
    		if(buf == null){
           		app.menuStatus = -1;
    		}else{
               	app.menuStatus = 100+index;
    		}
		}
    		break;
    	case 71://emapList_Delete
    	{
    		byte[] buf;
    		String bname=new String("emap"+(index+1)+".bin");
    		buf = app.getGameBinary(bname);
    		if(buf == null){
           		app.menuStatus = 100+index;
    		}else{
               	app.menuStatus = 200+index;
    		}
		}
    		break;
    	case 80: //developer
    	{
    		MyData data = dataList.get(index);
    		app.menuStatus = 100+data.index;
    	}
    		break;
     	case 99: case 101: //enemy_table
    	{
    		boolean flag=false;
    		// Uses the same reveal rules as createCell, so hidden "?????" rows do nothing when
    		// tapped. Menu 99 opens an info view, and menu 101 confirms placing the enemy.
    		if(menuID == 99){
	    		if(app.GID[2] != 0){
	        		if(app.elist[index] > 0){
	    				flag = true;
	        		}
	    		}else{
	    			if(app.elist[index] > 1){
	    				flag = true;
	    			}
	    		}
    		}else{
    			if(app.elist[index] > 1){
    				flag = true;
    			}
    		}
    		
    		if(flag == true){
    			if(menuID == 99){
    				new infoVC(this,index);
    			}else{
    				new checkDialog(menuID,index,this);
    			}
    		}

    		
    	}
    		break;
    
      	case 100: case 130: //field_enemy_table
      	{
    		boolean flag=false;
    		// A known field enemy reports 100 plus its index and closes the menu; an unknown one
    		// is ignored and the menu stays open.
    		if(app.elist[index] > 1){
    			flag = true;
    		}
    		if(flag == true){
            		
            		app.menuStatus = 100+index;
            		app.deleteMenu();
        	}
    	}
    		break;
    	case 110://saveSlot_table
        	// Any save slot can be chosen, even an empty one, and the menu closes at once.
        	app.menuStatus = 100+index;
    		app.deleteMenu();
    		break;
    	case 111://save/loadSlot_table
    	{
    		byte[] buf;
    		String bname = new String("d_pdata"+(index+1)+".bin");
	    	buf = app.getGameBinary(bname);
	    	// Loading needs an existing file: an empty slot reports -1, and the menu closes either
	    	// way.
	    	if(buf == null){
				app.menuStatus = -1;
	    	}else{
	        	app.menuStatus = 100+index;
	    	}
			app.deleteMenu();
    	}
    		break;

		}    	
		
    }
    
    /**
     * Runs the base back handling first; a root table also reports -1 so the caller knows nothing
     * was chosen. It always returns true, so the back event counts as handled.
     */
    @Override
    public boolean eventBack(){
    	super.eventBack();
      	if( parentView == null){
 	    	app.menuStatus = -1;
    	}
    	return true;
    }
  
    /**
     * Rebuilds the rows from current game state, then tells the list and view to redraw.
     */
    @Override
    public void reload(){
    	System.out.println("tableVC_reload");
    	setDataList();
    	rowList.notifyDataSetChanged();
 	   	myView.invalidate();
    }

	/**
	 * Serves the menuCell views built by createCell; each row keeps its own view and convertView
	 * is never reused.
	 */
	class tbAdapter extends ArrayAdapter<menuCell> {
    	
 		public tbAdapter(Context app, int resID){
			super(app, resID);
		}
		
		@Override
		public void add(menuCell cell) {
			super.add(cell);
		}
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent){
			menuCell cell = getItem(position);
			return  cell.myView;
	    }	    
	}	

}
