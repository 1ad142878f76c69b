/*
 * Opens the menu screen chosen by Dungeon.app.menuType. It picks a title string for that type,
 * then builds a web view for types 200 to 202, a text-entry view for 300, or a titled table for
 * every other type. Exactly one of the three fields is set per instance and the other two stay
 * null.
 */
package net.galbetro.dungeon;

public class menuVC
{
	public editTextVC	evc;
	public tableVC table;
	public webVC web;
	
	public menuVC() {
	    String stemp = "";
	    // Several types share a title (99, 100 and 130; 50 and 51), and any unlisted type gets the
	    // Equipment title. Only the table receives the title; web screens get the type, and text
	    // entry gets a fixed 999.
	    switch (Dungeon.app.menuType) {
	    case 99:
	    case 100:
	    case 130:
	        stemp = Dungeon.app.main.mRes.getString(R.string.monster_list);
	        break;
	    case 10:
	        stemp = Dungeon.app.main.mRes.getString(R.string.Village);
	        break;
	    case 4:
	        stemp = Dungeon.app.main.mRes.getString(R.string.Item);
	        break;
	    case 110:
	        stemp = Dungeon.app.main.mRes.getString(R.string.save_slot);
	        break;
	    case 40:
	        stemp = Dungeon.app.main.mRes.getString(R.string.enemy_list);
	        break;
	    case 30:
	        stemp = Dungeon.app.main.mRes.getString(R.string.object_list);
	        break;
	    case 60:
	        stemp = Dungeon.app.main.mRes.getString(R.string.wall_list);
	        break;
	    case 50:
	    case 51:
	        stemp = Dungeon.app.main.mRes.getString(R.string.text_list);
	        break;
	    case 70:
	        stemp = Dungeon.app.main.mRes.getString(R.string.load_data);
	        break;
	    case 71:
	        stemp = Dungeon.app.main.mRes.getString(R.string.save_data);
	        break;
	    case 200:
	        stemp = Dungeon.app.main.mRes.getString(R.string.DownLoaded);
	        break;
		case 201:
			stemp = Dungeon.app.main.mRes.getString(R.string.buyitems);
			break;
		case 202:
			stemp = Dungeon.app.main.mRes.getString(R.string.manual);
			break;
	    	case 300:
	    		stemp = Dungeon.app.main.mRes.getString(R.string.input_text);
	    		break;
	    case 111:
	        stemp = Dungeon.app.main.mRes.getString(
	                R.string.select_data);
	        break;
	    default:
	        stemp = Dungeon.app.main.mRes
	                .getString(R.string.Equipment);
	        break;
	    }
	    if( Dungeon.app.menuType==200 || Dungeon.app.menuType==201 ||Dungeon.app.menuType==202)
	    	web = new webVC(null,Dungeon.app.menuType);
	    else if( Dungeon.app.menuType==300 )
	    	evc = new editTextVC(null,999);
	    else 
	    	table = new tableVC(stemp,Dungeon.app.menuType,null);
	};

	void endMenu()
	{
		// -1 is the same value the shortcut screen writes when it is closed with back.
		Dungeon.app.menuStatus = -1;
	};
};
