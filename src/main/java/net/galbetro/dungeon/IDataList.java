/*
 * Builds the game's fixed item table. The constructor creates one MyData subclass instance for
 * each used slot. Each instance fills its ID, name, info text and numeric param entries from
 * Android string resources. The constructor then stamps each instance with its slot number and
 * mirrors the array into a list. init3D is a separate step that loads one texture per slot from
 * consecutive resource ids into imgItems. data, dataList and imgItems all share the same slot
 * numbering, so slot i in one lines up with slot i in the others.
 */
package net.galbetro.dungeon;

import java.util.ArrayList;

import net.galbetro.mylib.mTexture;

/**
 * The three tables are public fields handed out directly. Nothing here copies them, so a caller
 * writing into data, dataList or imgItems changes the table every other caller sees.
 */
public class IDataList {
	/**
	 * Holds the item definition for each slot, and slots the constructor does not assign stay
	 * null, so readers must check for null. The length is Dungeon.ADATA_MAX, which must be at
	 * least 122, or the assignment to slot 121 throws ArrayIndexOutOfBoundsException.
	 */
	public MyData [] data 			= new MyData[Dungeon.ADATA_MAX];
	/**
	 * Only init3D fills this, not the constructor, so every entry is null until init3D has run
	 * once. init3D then creates an entry for every slot, even slots whose data entry is null.
	 */
	public mTexture [] imgItems = new mTexture[Dungeon.ADATA_MAX];
	/**
	 * The capacity argument only presizes the list, which starts empty. The constructor appends
	 * exactly ADATA_MAX entries, nulls included, so dataList.get(i) is the same object as data[i].
	 */
	public ArrayList<MyData> dataList = new ArrayList<MyData>(Dungeon.ADATA_MAX);

	/**
	 * Needs Dungeon.app.main and its mRes to be ready before it is called, because every item
	 * constructor below reads its strings from mRes while this constructor runs.
	 */
	public IDataList() {
		int i;

		// Sets every slot to null first, so any index not assigned below stays empty: 10, 16 to
		// 29, 68, 69, 88 to 109, and everything above 121.
		for (i = 0; i < Dungeon.ADATA_MAX; i++)
			data[i] = null;

		// Slots 0 to 9 hold items whose classes set ID 3. Idata10 is never placed here, so slot 10
		// stays null.
		data[0] = new Idata0();
		data[1] = new Idata1();
		data[2] = new Idata2();
		data[3] = new Idata3();
		data[4] = new Idata4();
		data[5] = new Idata5();
		data[6] = new Idata6();
		data[7] = new Idata7();
		data[8] = new Idata8();
		data[9] = new Idata9();
		// Slots 11 to 15, and later 110 to 121, hold classes that set ID 5. Slots 16 to 29 are
		// left null.
		data[11] = new Idata11();
		data[12] = new Idata12();
		data[13] = new Idata13();
		data[14] = new Idata14();
		data[15] = new Idata15();
		// Slots 30 to 49 use ID 0 and slots 50 to 67 use ID 1. Each class sets its ID itself; the
		// slot number does not determine it.
		data[30] = new Idata30();
		data[31] = new Idata31();
		data[32] = new Idata32();
		data[33] = new Idata33();
		data[34] = new Idata34();
		data[35] = new Idata35();
		data[36] = new Idata36();
		data[37] = new Idata37();
		data[38] = new Idata38();
		data[39] = new Idata39();
		data[40] = new Idata40();
		data[41] = new Idata41();
		data[42] = new Idata42();
		data[43] = new Idata43();
		data[44] = new Idata44();
		data[45] = new Idata45();
		data[46] = new Idata46();
		data[47] = new Idata47();
		data[48] = new Idata48();
		data[49] = new Idata49();
		data[50] = new Idata50();
		data[51] = new Idata51();
		data[52] = new Idata52();
		data[53] = new Idata53();
		data[54] = new Idata54();
		data[55] = new Idata55();
		data[56] = new Idata56();
		data[57] = new Idata57();
		data[58] = new Idata58();
		data[59] = new Idata59();
		data[60] = new Idata60();
		data[61] = new Idata61();
		data[62] = new Idata62();
		data[63] = new Idata63();
		data[64] = new Idata64();
		data[65] = new Idata65();
		data[66] = new Idata66();
		data[67] = new Idata67();
		// Slots 68 and 69 stay null, and slots 70 to 87 use ID 2.
		data[70] = new Idata70();
		data[71] = new Idata71();
		data[72] = new Idata72();
		data[73] = new Idata73();
		data[74] = new Idata74();
		data[75] = new Idata75();
		data[76] = new Idata76();
		data[77] = new Idata77();
		data[78] = new Idata78();
		data[79] = new Idata79();
		data[80] = new Idata80();
		data[81] = new Idata81();
		data[82] = new Idata82();
		data[83] = new Idata83();
		data[84] = new Idata84();
		data[85] = new Idata85();
		data[86] = new Idata86();
		data[87] = new Idata87();
		// Slots 88 to 109 stay null before this final run of ID 5 entries.
		data[110] = new Idata110();
		data[111] = new Idata111();
		data[112] = new Idata112();
		data[113] = new Idata113();
		data[114] = new Idata114();
		data[115] = new Idata115();
		data[116] = new Idata116();
		data[117] = new Idata117();
		data[118] = new Idata118();
		data[119] = new Idata119();
		data[120] = new Idata120();
		data[121] = new Idata121();

		// Runs only after all assignments, so the index written into each item matches the slot it
		// actually landed in. For example, the Idata57 instance gets index 57 and Idata110 gets
		// index 110.
		for (i = 0; i < Dungeon.ADATA_MAX; i++) {
			// The null check avoids a NullPointerException on empty slots. Those slots are still
			// appended below, so list positions stay equal to array slots.
			if (data[i] != null) {
				data[i].index = i;
			}
			// Appending strictly in slot order is what keeps list position and slot number the
			// same. The constructor is the only code shown that fills the list, so each IDataList
			// builds it once.
			dataList.add(data[i]);
		}
	}
	
	/**
	 * Loads an image texture for every slot from 0 to ADATA_MAX - 1, whether or not that slot has
	 * an item. It can run more than once: the first call stores new mTexture objects, and later
	 * calls only refresh the texID of the objects already stored.
	 */
	public void init3D() {
		
		for (int i=0;i<Dungeon.ADATA_MAX;i++) {
			// item images are consecutive drawable resource ids
			int path = 2130837570 + i;
			// Slot i reads resource id base + i, so slot 0 uses the base id and slot 36 uses base
			// + 36. If the slot order of data and the resource order drift apart, items pair with
			// the wrong images. A fresh texture is loaded on every call, even when only its id is
			// kept.
			mTexture mtemp = Dungeon.app.main.loadTexture(Dungeon.app.main.loadImage(path));
			
			// On the first call for a slot, imgItems[i] is still null, so the newly loaded object
			// is stored as is.
			if(imgItems[i] == null) {
				imgItems[i] = mtemp;
			} else {
				// On a repeat call, the existing mTexture stays in the array and only its texID is
				// replaced. Code holding a reference to that same object therefore sees the new
				// id; the rest of mtemp is dropped.
				imgItems[i].texID = mtemp.texID;
			}
		}
	}

	/**
	 * Stored at slot 0 and given index 0. It sets ID 3 and writes param entries 0, 1, 2, 4 and 5,
	 * so param[3] and param[6] keep whatever MyData gives them.
	 */
	class Idata0 extends MyData {
		/**
		 * Each item class is a non-static inner class, so it can only be built through an
		 * IDataList instance. Resources.getString throws NotFoundException if a string id is
		 * missing, which would abort the whole table constructor.
		 */
		Idata0() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item0_name);
			param[0] = 0;
			param[1] = 30;
			param[2] = 30;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item0_info);
		}
		
		/**
		 * checkGet returns true unconditionally here and in every other item class in this file,
		 * so it gives the same answer for every item whatever the game state.
		 */
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Same layout as Idata0, but param[1] and param[2] are both 50 instead of 30.
	 */
	class Idata1 extends MyData {
		Idata1() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item1_name);
			param[0] = 0;
			param[1] = 50;
			param[2] = 50;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item1_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[2] is 0 here while param[1] is 500, unlike the equal pairs in Idata0 and Idata1.
	 */
	class Idata2 extends MyData {
		Idata2() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item2_name);
			param[0] = 0;
			param[1] = 500;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item2_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The numbers are identical to Idata0 (30 and 30), so slots 0 and 3 differ only in their name,
	 * info text and index.
	 */
	class Idata3 extends MyData {
		Idata3() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item3_name);
			param[0] = 0;
			param[1] = 30;
			param[2] = 30;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item3_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The numbers are identical to Idata1 (50 and 50). Only the strings and slot 4 set it apart.
	 */
	class Idata4 extends MyData {
		Idata4() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item4_name);
			param[0] = 0;
			param[1] = 50;
			param[2] = 50;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item4_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 5, 6 and 7 all set param[2] to 100, while param[1] varies across them: 15, 60 and 70.
	 */
	class Idata5 extends MyData {
		Idata5() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item5_name);
			param[0] = 0;
			param[1] = 15;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item5_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata6 extends MyData {
		Idata6() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item6_name);
			param[0] = 0;
			param[1] = 60;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item6_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata7 extends MyData {
		Idata7() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item7_name);
			param[0] = 0;
			param[1] = 70;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item7_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 8 and 9 set param[2] to 0, as Idata2 does, with param[1] at 45 and 80.
	 */
	class Idata8 extends MyData {
		Idata8() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item8_name);
			param[0] = 0;
			param[1] = 45;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item8_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata9 extends MyData {
		Idata9() {
			ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item9_name);
			param[0] = 0;
			param[1] = 80;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item9_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata10 extends MyData {
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The first ID 5 item writes 0 to every param it sets, so slots 11 to 15 differ from one
	 * another only in name and info text.
	 */
	class Idata11 extends MyData {
		Idata11() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item11_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item11_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata12 extends MyData {
		Idata12() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item12_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item12_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata13 extends MyData {
		Idata13() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item13_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item13_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata14 extends MyData {
		Idata14() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item14_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item14_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata15 extends MyData {
		Idata15() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item15_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item15_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * From slot 30 on, the constructors also write param[6]. In slots 30 to 39 it is 5, with
	 * param[4] at 1 and param[5] at 0.
	 */
	class Idata30 extends MyData {
		Idata30() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item30_name);
			param[0] = 0;
			param[1] = 20;
			param[2] = 17;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item30_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[1] and param[2] rise together from slot 30 to 35: 20/17, 40/19, 80/22, 110/25, 200/28,
	 * 300/32.
	 */
	class Idata31 extends MyData {
		Idata31() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item31_name);
			param[0] = 0;
			param[1] = 40;
			param[2] = 19;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item31_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata32 extends MyData {
		Idata32() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item32_name);
			param[0] = 0;
			param[1] = 80;
			param[2] = 22;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item32_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata33 extends MyData {
		Idata33() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item33_name);
			param[0] = 0;
			param[1] = 110;
			param[2] = 25;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item33_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata34 extends MyData {
		Idata34() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item34_name);
			param[0] = 0;
			param[1] = 200;
			param[2] = 28;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item34_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata35 extends MyData {
		Idata35() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item35_name);
			param[0] = 0;
			param[1] = 300;
			param[2] = 32;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item35_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[0] is 256 here and param[1] is 0. Across slots 30 to 49, a nonzero param[0] always
	 * comes with a param[1] of 0, as in slots 36, 38, 42, 46, 47 and 48.
	 */
	class Idata36 extends MyData {
		Idata36() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item36_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 35;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item36_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[1] of 1000 is the largest value in slots 30 to 39. param[2] keeps rising, reaching 39
	 * here after 35 in Idata36.
	 */
	class Idata37 extends MyData {
		Idata37() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item37_name);
			param[0] = 0;
			param[1] = 1000;
			param[2] = 39;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item37_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata38 extends MyData {
		Idata38() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item38_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 45;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item38_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Only param[2] (47) is nonzero among param 0 to 2. The trailing param[4], param[5] and
	 * param[6] keep the 1, 0, 5 pattern of slots 30 to 39.
	 */
	class Idata39 extends MyData {
		Idata39() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item39_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 47;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item39_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * From here to slot 44, param[4] is 2 and param[6] is 10. param[5] is 1 for slots 40 and 41
	 * but 0 for slots 42 to 44.
	 */
	class Idata40 extends MyData {
		Idata40() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item40_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 77;
			param[4] = 2;
			param[5] = 1;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item40_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata41 extends MyData {
		Idata41() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item41_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 57;
			param[4] = 2;
			param[5] = 1;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item41_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The first item to set info2 as well as info. Items that don't write info2 keep whatever
	 * MyData gives that field.
	 */
	class Idata42 extends MyData {
		Idata42() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item42_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 56;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item42_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item42_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata43 extends MyData {
		Idata43() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item43_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 62;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item43_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata44 extends MyData {
		Idata44() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item44_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 67;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item44_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 45 to 48 share param[4] 3, param[5] 1 and param[6] 15. param[2] runs 55, 65, 90, 95.
	 */
	class Idata45 extends MyData {
		Idata45() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item45_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 55;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item45_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 46 to 48 combine param[0] 256 with the 3, 1, 15 triple, and each sets info2.
	 */
	class Idata46 extends MyData {
		Idata46() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item46_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 65;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item46_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item46_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata47 extends MyData {
		Idata47() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item47_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 90;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item47_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item47_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata48 extends MyData {
		Idata48() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item48_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 95;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item48_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item48_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The last ID 0 entry, and the only one in slots 30 to 49 with param[4] 4, param[5] 2 and
	 * param[6] 99. Idata67 and Idata87 end their runs with the same triple.
	 */
	class Idata49 extends MyData {
		Idata49() {
			ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item49_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 100;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item49_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The first ID 1 entry. Slots 50 to 54 pair a nonzero param[1] (32, 70, 120, 200, 600) with a
	 * param[2] that rises from 10 to 24.
	 */
	class Idata50 extends MyData {
		Idata50() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item50_name);
			param[0] = 0;
			param[1] = 32;
			param[2] = 10;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item50_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata51 extends MyData {
		Idata51() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item51_name);
			param[0] = 0;
			param[1] = 70;
			param[2] = 15;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item51_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata52 extends MyData {
		Idata52() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item52_name);
			param[0] = 0;
			param[1] = 120;
			param[2] = 17;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item52_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata53 extends MyData {
		Idata53() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item53_name);
			param[0] = 0;
			param[1] = 200;
			param[2] = 20;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item53_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata54 extends MyData {
		Idata54() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item54_name);
			param[0] = 0;
			param[1] = 600;
			param[2] = 24;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item54_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Both param[0] and param[1] are 0 here. From this slot to 67, every ID 1 item also sets info2
	 * except Idata60.
	 */
	class Idata55 extends MyData {
		Idata55() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item55_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 18;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item55_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item55_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata56 extends MyData {
		Idata56() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item56_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 27;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item56_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item56_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The first constructor to write param[3], here 2, alongside param[0] 2. Only slots 57, 58,
	 * 59, 61, 62, 63, 64, 67 and 80 write param[3]; every other slot keeps MyData's value.
	 */
	class Idata57 extends MyData {
		Idata57() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item57_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 26;
			param[3] = 2;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item57_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item57_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata58 extends MyData {
		Idata58() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item58_name);
			param[0] = 4;
			param[1] = 0;
			param[2] = 31;
			param[3] = 3;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item58_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item58_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[0] is 260 and param[3] is 5. Its param[4] 2 and param[6] 10 differ from the 1 and 5 of
	 * the slots just before it.
	 */
	class Idata59 extends MyData {
		Idata59() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item59_name);
			param[0] = 260;
			param[1] = 0;
			param[2] = 28;
			param[3] = 5;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item59_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item59_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The only ID 1 entry from slot 55 on without info2, and it does not write param[3].
	 */
	class Idata60 extends MyData {
		Idata60() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item60_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 39;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item60_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 61, 63 and 64 carry the 3, 1, 15 triple in param[4] to param[6]. Slot 62 between them
	 * uses 2, 0, 10.
	 */
	class Idata61 extends MyData {
		Idata61() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item61_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 55;
			param[3] = 5;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item61_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item61_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata62 extends MyData {
		Idata62() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item62_name);
			param[0] = 4;
			param[1] = 0;
			param[2] = 48;
			param[3] = 6;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item62_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item62_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata63 extends MyData {
		Idata63() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item63_name);
			param[0] = 5;
			param[1] = 0;
			param[2] = 40;
			param[3] = 3;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item63_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item63_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 64 to 66 share param[0] 262 and the 3, 1, 15 triple, with param[2] climbing 50, 60,
	 * 70. Only slot 64 writes param[3].
	 */
	class Idata64 extends MyData {
		Idata64() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item64_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 50;
			param[3] = 3;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item64_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item64_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata65 extends MyData {
		Idata65() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item65_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 60;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item65_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item65_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata66 extends MyData {
		Idata66() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item66_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 70;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item66_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item66_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The last ID 1 entry, ending the run with the 4, 2, 99 triple like Idata49. Its param[3] of 5
	 * matches Idata59 and Idata61.
	 */
	class Idata67 extends MyData {
		Idata67() {
			ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item67_name);
			param[0] = 5;
			param[1] = 0;
			param[2] = 80;
			param[3] = 5;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item67_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item67_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The first ID 2 entry. Most slots from 70 to 87 put 3 in param[0], while slots 77, 79, 84, 85
	 * and 86 use 259 and slot 80 uses 2.
	 */
	class Idata70 extends MyData {
		Idata70() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item70_name);
			param[0] = 3;
			param[1] = 28;
			param[2] = 2;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item70_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata71 extends MyData {
		Idata71() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item71_name);
			param[0] = 3;
			param[1] = 40;
			param[2] = 3;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item71_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Sets param[4] to 0 and leaves param[6] unwritten, as slots 73, 76, 79 and 80 also do. The
	 * other ID 2 slots write a param[6].
	 */
	class Idata72 extends MyData {
		Idata72() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item72_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 1;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item72_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item72_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata73 extends MyData {
		Idata73() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item73_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 2;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item73_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item73_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata74 extends MyData {
		Idata74() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item74_name);
			param[0] = 3;
			param[1] = 70;
			param[2] = 5;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item74_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata75 extends MyData {
		Idata75() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item75_name);
			param[0] = 3;
			param[1] = 100;
			param[2] = 7;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item75_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata76 extends MyData {
		Idata76() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item76_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 2;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item76_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata77 extends MyData {
		Idata77() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item77_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 11;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item77_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item77_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * param[1] of 500 is the largest in the ID 2 run. The other nonzero values there are 28, 40,
	 * 70 and 100, in slots 70, 71, 74 and 75.
	 */
	class Idata78 extends MyData {
		Idata78() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item78_name);
			param[0] = 3;
			param[1] = 500;
			param[2] = 10;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item78_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata79 extends MyData {
		Idata79() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item79_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 14;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item79_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item79_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The only ID 2 entry with param[0] 2, and the only one in that run that writes param[3], here
	 * 10.
	 */
	class Idata80 extends MyData {
		Idata80() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item80_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 5;
			param[3] = 10;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item80_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata81 extends MyData {
		Idata81() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item81_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 16;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item81_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slot 82 uses the 3, 1, 15 triple while slot 83 uses 2, 0, 10, so neighbouring slots need not
	 * share a pattern.
	 */
	class Idata82 extends MyData {
		Idata82() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item82_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 35;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item82_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata83 extends MyData {
		Idata83() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item83_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 20;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item83_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Slots 84 to 86 share param[0] 259, the 3, 1, 15 triple and an info2 string, with param[2] at
	 * 30, 40 and 50.
	 */
	class Idata84 extends MyData {
		Idata84() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item84_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 30;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item84_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item84_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata85 extends MyData {
		Idata85() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item85_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 40;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item85_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item85_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata86 extends MyData {
		Idata86() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item86_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 50;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item86_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item86_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The last slot filled before the null gap from 88 to 109. Its param[4] to param[6] are 4, 2,
	 * 99, matching the final entries of the ID 0 and ID 1 runs.
	 */
	class Idata87 extends MyData {
		Idata87() {
			ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item87_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 60;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item87_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Returns to ID 5 with every written param at 0, as in slots 11 to 15, so entries from here on
	 * differ only in their strings.
	 */
	class Idata110 extends MyData {
		Idata110() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item110_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item110_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * info2 is set for slots 111, 112 and 115 to 119, but not for 110, 113, 114, 120 or 121.
	 */
	class Idata111 extends MyData {
		Idata111() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item111_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item111_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item111_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata112 extends MyData {
		Idata112() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item112_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item112_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item112_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata113 extends MyData {
		Idata113() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item113_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item113_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Identical in numbers to Idata113 and the rest of this run. Only its name and info text, and
	 * its index 114, tell it apart.
	 */
	class Idata114 extends MyData {
		Idata114() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item114_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item114_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata115 extends MyData {
		Idata115() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item115_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item115_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item115_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata116 extends MyData {
		Idata116() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item116_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item116_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item116_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * Among slots 115 to 119, all five set info2 alongside info.
	 */
	class Idata117 extends MyData {
		Idata117() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item117_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item117_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item117_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata118 extends MyData {
		Idata118() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item118_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item118_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item118_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	class Idata119 extends MyData {
		Idata119() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item119_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item119_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item119_info2);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * One of the two last ID 5 entries without info2. Like every class here, its checkGet still
	 * returns true.
	 */
	class Idata120 extends MyData {
		Idata120() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item120_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item120_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}

	/**
	 * The highest slot filled, which is why ADATA_MAX must be at least 122. Its index becomes 121,
	 * and init3D gives it image id base + 121.
	 */
	class Idata121 extends MyData {
		Idata121() {
			ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item121_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item121_info);
		}
		
		@Override
		boolean checkGet() {
			return true;
		}
	}
}
