/*
 * Builds the enemy table: one MyData record per id, each a nested subclass. Each constructor fills
 * name, info, info2, param slots 0 to 10 and temp[0] from literals and string resources, and each
 * checkGet tests the gapp arrays pdata, adata, elist and GradeUp for that record's condition. The
 * EDataList constructor creates the records in id order into the fixed array data, then copies the
 * same references into dataList, so both views share objects. Many checkGet methods read elist at
 * other indices, which links records into chains: moving an entry to another index changes what
 * those tests look at.
 */
package net.galbetro.dungeon;

import java.util.ArrayList;

/**
 * The Edata classes are inner, not static, so each one needs this enclosing instance; here they
 * are all built in the constructor below.
 */
public class EDataList{
	/**
	 * The length Dungeon.ENEMY_MAX (71) must match the number of Edata classes; a new entry needs
	 * both changed together.
	 */
	public MyData[] data = new MyData[Dungeon.ENEMY_MAX];
	/**
	 * Holds the same objects as data, in the same order, so position k in either is the record
	 * built with id k.
	 */
	public ArrayList<MyData> dataList;
	public Dungeon app;
	
	public EDataList(Dungeon a){
		// Assigned before any record is built, because the record constructors read app.main.mRes;
		// if these calls were moved above this line, they would see a null field.
		app = a;
		// The capacity only presizes the backing array; the list stays empty until the loop below
		// adds the records.
		dataList = new ArrayList<MyData>(Dungeon.ENEMY_MAX);
		// Slot and constructor id match for each of the 71 entries; keep them equal when adding
		// one, because other records test elist at fixed indices.
		data[0] = new Edata0(app, 0);
		data[1] = new Edata1(app, 1);
		data[2] = new Edata2(app, 2);
		data[3] = new Edata3(app, 3);
		data[4] = new Edata4(app, 4);
		data[5] = new Edata5(app, 5);
		data[6] = new Edata6(app, 6);
		data[7] = new Edata7(app, 7);
		data[8] = new Edata8(app, 8);
		data[9] = new Edata9(app, 9);
		data[10] = new Edata10(app, 10);
		data[11] = new Edata11(app, 11);
		data[12] = new Edata12(app, 12);
		data[13] = new Edata13(app, 13);
		data[14] = new Edata14(app, 14);
		data[15] = new Edata15(app, 15);
		data[16] = new Edata16(app, 16);
		data[17] = new Edata17(app, 17);
		data[18] = new Edata18(app, 18);
		data[19] = new Edata19(app, 19);
		data[20] = new Edata20(app, 20);
		data[21] = new Edata21(app, 21);
		data[22] = new Edata22(app, 22);
		data[23] = new Edata23(app, 23);
		data[24] = new Edata24(app, 24);
		data[25] = new Edata25(app, 25);
		data[26] = new Edata26(app, 26);
		data[27] = new Edata27(app, 27);
		data[28] = new Edata28(app, 28);
		data[29] = new Edata29(app, 29);
		data[30] = new Edata30(app, 30);
		data[31] = new Edata31(app, 31);
		data[32] = new Edata32(app, 32);
		data[33] = new Edata33(app, 33);
		data[34] = new Edata34(app, 34);
		data[35] = new Edata35(app, 35);
		data[36] = new Edata36(app, 36);
		data[37] = new Edata37(app, 37);
		data[38] = new Edata38(app, 38);
		data[39] = new Edata39(app, 39);
		data[40] = new Edata40(app, 40);
		data[41] = new Edata41(app, 41);
		data[42] = new Edata42(app, 42);
		data[43] = new Edata43(app, 43);
		data[44] = new Edata44(app, 44);
		data[45] = new Edata45(app, 45);
		data[46] = new Edata46(app, 46);
		data[47] = new Edata47(app, 47);
		data[48] = new Edata48(app, 48);
		data[49] = new Edata49(app, 49);
		data[50] = new Edata50(app, 50);
		data[51] = new Edata51(app, 51);
		data[52] = new Edata52(app, 52);
		data[53] = new Edata53(app, 53);
		data[54] = new Edata54(app, 54);
		data[55] = new Edata55(app, 55);
		data[56] = new Edata56(app, 56);
		data[57] = new Edata57(app, 57);
		data[58] = new Edata58(app, 58);
		data[59] = new Edata59(app, 59);
		data[60] = new Edata60(app, 60);
		data[61] = new Edata61(app, 61);
		data[62] = new Edata62(app, 62);
		data[63] = new Edata63(app, 63);
		data[64] = new Edata64(app, 64);
		data[65] = new Edata65(app, 65);
		data[66] = new Edata66(app, 66);
		data[67] = new Edata67(app, 67);
		data[68] = new Edata68(app, 68);
		data[69] = new Edata69(app, 69);
		data[70] = new Edata70(app, 70);

		// Runs after all 71 slots are filled, so no null goes into dataList.
		for(int i=0; i< Dungeon.ENEMY_MAX; i++) dataList.add(data[i]);
	}

	class Edata0 extends MyData{
		public Edata0(Dungeon a, int i){
			// Java requires super(a, i) to run first; the i passed here is the same number as this
			// object's slot in data.
			super(a, i);	// Monster Id = 0
			// Strings are resolved through Android resources at construction time, so the whole
			// table depends on app.main.mRes being ready when EDataList is built.
			name = app.main.mRes.getString(R.string.mon0_name);
			param[0] = 24;
			// param[1] starts as a copy of param[0]; this pattern repeats in each record, and a
			// later write to one slot does not change the other.
			param[1] = param[0];
			param[2] = 16;
			param[3] = 17;
			param[4] = 2;
			param[5] = 1;
			param[6] = 5;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon0_info);
			info2 = app.main.mRes.getString(R.string.mon0_info2);
			temp[0] = 8;
		}
		/**
		 * pdata[12] is tested for equality against different constants across the table (30 here,
		 * 31 in Edata19, 32 in Edata6, 33 in Edata2, 34 in Edata11), so at most one of these
		 * records can pass in a given state.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==30;
		}
	}

	class Edata1 extends MyData{
		public Edata1(Dungeon a, int i){
			super(a, i);	// Monster Id = 1
			name = app.main.mRes.getString(R.string.mon1_name);
			param[0] = 23;
			param[1] = param[0];
			param[2] = 17;
			param[3] = 16;
			param[4] = 3;
			param[5] = 2;
			param[6] = 4;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon1_info);
			info2 = app.main.mRes.getString(R.string.mon1_info2);
			temp[0] = 10;
		}
		/**
		 * The result does not depend on gapp at all, the same as Edata3.
		 */
		boolean checkGet(){
			return true;
		}
	}
	
	class Edata2 extends MyData{
		public Edata2(Dungeon a, int i){
			super(a, i);	// Monster Id = 2
			name = app.main.mRes.getString(R.string.mon2_name);
			param[0] = 42;
			param[1] = param[0];
			param[2] = 50;
			param[3] = 45;
			param[4] = 9;
			param[5] = 12;
			param[6] = 8;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon2_info);
			info2 = app.main.mRes.getString(R.string.mon2_info2);
			temp[0] = 9;
		}
		/**
		 * Needs pdata[12] to be 33, so it can never pass in the same state as Edata0, which needs
		 * 30.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==33;
		}
	}

	class Edata3 extends MyData{
		public Edata3(Dungeon a, int i){
			super(a, i);	// Monster Id = 3
			name = app.main.mRes.getString(R.string.mon3_name);
			param[0] = 30;
			param[1] = param[0];
			param[2] = 21;
			param[3] = 21;
			param[4] = 4;
			param[5] = 5;
			param[6] = 5;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon3_info);
			info2 = app.main.mRes.getString(R.string.mon3_info2);
			temp[0] = 8;
		}
		/**
		 * No game state is read, so this check passes whenever it is called.
		 */
		public boolean checkGet(){
			return true;
		}
	}

	class Edata4 extends MyData{
		public Edata4(Dungeon a, int i){
			super(a, i);	// Monster Id = 4
			name = app.main.mRes.getString(R.string.mon4_name);
			param[0] = 32;
			param[1] = param[0];
			param[2] = 23;
			param[3] = 22;
			param[4] = 4;
			param[5] = 4;
			param[6] = 6;
			param[7] = 6;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon4_info);
			info2 = app.main.mRes.getString(R.string.Mon4_info2);
			temp[0] = 8;
		}
		/**
		 * Any nonzero adata[5] passes. Edata15 reads the same slot but needs it above 4, so
		 * whenever Edata15 passes, this check passes too.
		 */
		public boolean checkGet(){
			return gapp.adata[5]!=0;
		}
	}

	class Edata5 extends MyData{
		public Edata5(Dungeon a, int i){
			super(a, i);	// Monster Id = 5
			name = app.main.mRes.getString(R.string.mon5_name);
			param[0] = 30;
			param[1] = param[0];
			param[2] = 23;
			param[3] = 22;
			param[4] = 5;
			param[5] = 5;
			param[6] = 6;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon5_info);
			info2 = app.main.mRes.getString(R.string.mon5_info2);
			temp[0] = 9;
		}
		/**
		 * pdata[13] is matched by equality in several records (51 here, 53 in Edata11, 56 in
		 * Edata34, 57 in Edata18, 58 in Edata52, 60 in Edata26, Edata47 and Edata51, 66 in
		 * Edata63). Records that need different values cannot pass together.
		 */
		public boolean checkGet(){
			return gapp.pdata[13]==51;
		}
	}

	class Edata6 extends MyData{
		public Edata6(Dungeon a, int i){
			super(a, i);	// Monster Id = 6
			name = app.main.mRes.getString(R.string.mon6_name);
			param[0] = 80;
			param[1] = param[0];
			param[2] = 38;
			param[3] = 32;
			param[4] = 6;
			param[5] = 13;
			param[6] = 18;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon6_info);
			info2 = app.main.mRes.getString(R.string.mon6_info2);
			temp[0] = 9;
		}
		public boolean checkGet(){
			// && evaluates left to right and stops at the first false, so pdata[14] is not read
			// unless pdata[12] is 32.
			return gapp.pdata[12]==32 && gapp.pdata[14]==74;
		}
	}

	class Edata7 extends MyData{
		public Edata7(Dungeon a, int i){
			super(a, i);	// Monster Id = 7
			name = app.main.mRes.getString(R.string.mon7_name);
			param[0] = 38;
			param[1] = param[0];
			param[2] = 35;
			param[3] = 30;
			param[4] = 5;
			param[5] = 7;
			param[6] = 10;
			param[7] = 1;
			param[8] = 25;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon7_info);
			info2 = app.main.mRes.getString(R.string.mon7_info2);
			temp[0] = 8;
		}
		public boolean checkGet(){
			// First of two bars on adata[0]: above 4 here, above 9 in Edata12. For example,
			// adata[0] = 7 passes this check but not Edata12.
			return gapp.adata[0]>4;
		}
	}

	class Edata8 extends MyData{
		public Edata8(Dungeon a, int i){
			super(a, i);	// Monster Id = 8
			name = app.main.mRes.getString(R.string.mon8_name);
			param[0] = 50;
			param[1] = param[0];
			param[2] = 28;
			param[3] = 25;
			param[4] = 3;
			param[5] = 11;
			param[6] = 20;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon8_info);
			info2 = app.main.mRes.getString(R.string.mon8_info2);
			temp[0] = 9;
		}
		public boolean checkGet(){
			// Three records read adata[7] with rising bars: nonzero here, above 1 in Edata9, above
			// 4 in Edata24 and Edata37. For example, adata[7] = 3 passes this check and Edata9 but
			// fails Edata24.
			return gapp.adata[7]!=0;
		}
	}

	class Edata9 extends MyData{
		public Edata9(Dungeon a, int i){
			super(a, i);	// Monster Id = 9
			name = app.main.mRes.getString(R.string.mon9_name);
			param[0] = 40;
			param[1] = param[0];
			param[2] = 38;
			param[3] = 32;
			param[4] = 7;
			param[5] = 9;
			param[6] = 8;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon9_info);
			info2 = app.main.mRes.getString(R.string.mon9_info2);
			temp[0] = 8;
		}
		public boolean checkGet(){
			// adata[7] = 1 passes Edata8 but fails here; 2 passes both.
			return gapp.adata[7]>1;
		}
	}
	
	class Edata10 extends MyData{
		public Edata10(Dungeon a, int i){
			super(a, i);	// Monster Id = 10
			name = app.main.mRes.getString(R.string.mon10_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 170;
			param[3] = 100;
			param[4] = 22;
			param[5] = 1500;
			param[6] = 12;
			param[7] = 65543;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon10_info);
			info2 = app.main.mRes.getString(R.string.mon10_info2);
			temp[0] = 8;
		}
		/**
		 * Same test as Edata30. Edata25 adds elist[10] and Edata31 adds elist[25] on top of the
		 * same adata[117] flag, which forms the chain 10, 25, 31.
		 */
		public boolean checkGet(){
			return gapp.adata[117]!=0;
		}
	}

	class Edata11 extends MyData{
		public Edata11(Dungeon a, int i){
			super(a, i);	// Monster Id = 11
			name = app.main.mRes.getString(R.string.mon11_name);
			param[0] = 53;
			param[1] = param[0];
			param[2] = 61;
			param[3] = 51;
			param[4] = 8;
			param[5] = 15;
			param[6] = 9;
			param[7] = 2;
			param[8] = 10;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon11_info);
			info2 = app.main.mRes.getString(R.string.mon11_info2);
			temp[0] = 10;
		}
		/**
		 * Combines the pdata[12] and pdata[13] families; no other record in the table tests 34 or
		 * 53.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==34 && gapp.pdata[13]==53;
		}
	}

	class Edata12 extends MyData{
		public Edata12(Dungeon a, int i){
			super(a, i);	// Monster Id = 12
			name = app.main.mRes.getString(R.string.mon12_name);
			param[0] = 40;
			param[1] = param[0];
			param[2] = 55;
			param[3] = 49;
			param[4] = 6;
			param[5] = 12;
			param[6] = 9;
			param[7] = 1;
			param[8] = 30;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon12_info);
			info2 = app.main.mRes.getString(R.string.mon12_info2);
			temp[0] = 8;
		}
		/**
		 * Stricter than Edata7 on the same slot, so any state passing this check also passes
		 * Edata7.
		 */
		public boolean checkGet(){
			return gapp.adata[0]>9;
		}
	}

	class Edata13 extends MyData{
		public Edata13(Dungeon a, int i){
			super(a, i);	// Monster Id = 13
			name = app.main.mRes.getString(R.string.mon13_name);
			param[0] = 100;
			param[1] = param[0];
			param[2] = 140;
			param[3] = 100;
			param[4] = 33;
			param[5] = 300;
			param[6] = 9;
			param[7] = 131072;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon13_info);
			info2 = app.main.mRes.getString(R.string.mon13_info2);
			temp[0] = 9;
		}
		/**
		 * Same condition as Edata21, so the two always agree. Edata22 builds on this adata[114]
		 * flag with elist checks at 48 and 21.
		 */
		public boolean checkGet(){
			return gapp.adata[114]!=0;
		}
	}


	class Edata14 extends MyData{
		public Edata14(Dungeon a, int i){
			super(a, i);	// Monster Id = 14
			name = app.main.mRes.getString(R.string.mon14_name);
			param[0] = 39;
			param[1] = param[0];
			param[2] = 34;
			param[3] = 34;
			param[4] = 10;
			param[5] = 10;
			param[6] = 10;
			param[7] = 4;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon14_info);
			info2 = app.main.mRes.getString(R.string.mon14_info2);
			temp[0] = 8;
		}
		/**
		 * The only record here that reads adata[8].
		 */
		public boolean checkGet(){
			return gapp.adata[8]>4;
		}
	}

	class Edata15 extends MyData{
		public Edata15(Dungeon a, int i){
			super(a, i);	// Monster Id = 15
			name = app.main.mRes.getString(R.string.mon15_name);
			param[0] = 47;
			param[1] = param[0];
			param[2] = 60;
			param[3] = 49;
			param[4] = 11;
			param[5] = 14;
			param[6] = 8;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon15_info);
			info2 = app.main.mRes.getString(R.string.mon15_info2);
			temp[0] = 9;
		}
		/**
		 * For example, adata[5] = 3 passes Edata4's nonzero test but fails this one.
		 */
		public boolean checkGet(){
			return gapp.adata[5]>4;
		}
	}

	class Edata16 extends MyData{
		public Edata16(Dungeon a, int i){
			super(a, i);	// Monster Id = 16
			name = app.main.mRes.getString(R.string.mon16_name);
			param[0] = 105;
			param[1] = param[0];
			param[2] = 50;
			param[3] = 45;
			param[4] = 10;
			param[5] = 20;
			param[6] = 18;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon16_info);
			info2 = app.main.mRes.getString(R.string.mon16_info2);
			temp[0] = 8;
		}
		/**
		 * adata[113] comes first in many records; when it is 0, the && chain stops, so elist[9]
		 * and elist[5] are read only after the flag passes. Edata23 then needs elist[16] under the
		 * same flag.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.elist[9]>1 && gapp.elist[5]>1; 
		}
	}

	class Edata17 extends MyData{
		public Edata17(Dungeon a, int i){
			super(a, i);	// Monster Id = 17
			name = app.main.mRes.getString(R.string.mon17_name);
			param[0] = 48;
			param[1] = param[0];
			param[2] = 57;
			param[3] = 51;
			param[4] = 7;
			param[5] = 13;
			param[6] = 9;
			param[7] = 1;
			param[8] = 35;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon17_info);
			info2 = app.main.mRes.getString(R.string.mon17_info2);
			temp[0] = 8;
		}
		/**
		 * Edata49 needs this same pdata[14] value plus adata[113], so whenever Edata49 passes,
		 * this check passes too.
		 */
		public boolean checkGet(){
			return gapp.pdata[14]==73;
		}
	}

	class Edata18 extends MyData{
		public Edata18(Dungeon a, int i){
			super(a, i);	// Monster Id = 18
			name = app.main.mRes.getString(R.string.mon18_name);
			param[0] = 61;
			param[1] = param[0];
			param[2] = 70;
			param[3] = 66;
			param[4] = 10;
			param[5] = 24;
			param[6] = 10;
			param[7] = 3;
			param[8] = 15;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon18_info);
			info2 = app.main.mRes.getString(R.string.mon18_info2);
			temp[0] = 9;
		}
		/**
		 * The only record here that compares pdata[13] with 57.
		 */
		public boolean checkGet(){
			return gapp.pdata[13]==57;
		}
	}

	class Edata19 extends MyData{
		public Edata19(Dungeon a, int i){
			super(a, i);	// Monster Id = 19
			name = app.main.mRes.getString(R.string.mon19_name);
			param[0] = 25;
			param[1] = param[0];
			param[2] = 17;
			param[3] = 17;
			param[4] = 3;
			param[5] = 4;
			param[6] = 3;
			param[7] = 1;
			param[8] = 20;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon19_info);
			info2 = app.main.mRes.getString(R.string.mon19_info2);
			temp[0] = 9;
		}
		/**
		 * One of the pdata[12] equality tests; only one of Edata0, Edata19, Edata6, Edata2 and
		 * Edata11 can pass at a time.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==31;
		}
	}

	class Edata20 extends MyData{
		public Edata20(Dungeon a, int i){
			super(a, i);	// Monster Id = 20
			name = app.main.mRes.getString(R.string.mon20_name);
			param[0] = 55;
			param[1] = param[0];
			param[2] = 62;
			param[3] = 54;
			param[4] = 12;
			param[5] = 15;
			param[6] = 10;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon20_info);
			info2 = app.main.mRes.getString(R.string.mon20_info2);
			temp[0] = 10;
		}
		/**
		 * The only record here that compares pdata[12] with 35.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==35;
		}
	}

	class Edata21 extends MyData{
		public Edata21(Dungeon a, int i){
			super(a, i);	// Monster Id = 21
			name = app.main.mRes.getString(R.string.mon21_name);
			param[0] = 120;
			param[1] = param[0];
			param[2] = 150;
			param[3] = 100;
			param[4] = 40;
			param[5] = 500;
			param[6] = 8;
			param[7] = 131072;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon21_info);
			info2 = app.main.mRes.getString(R.string.mon21_info2);
			temp[0] = 10;
		}
		/**
		 * Same condition as Edata13; Edata22 reads elist[21] as one of its own conditions.
		 */
		public boolean checkGet(){
			return gapp.adata[114]!=0;
		}
	}
	
	class Edata22 extends MyData{
		public Edata22(Dungeon a, int i){
		super(a, i);	// Monster Id = 22
		name = app.main.mRes.getString(R.string.mon22_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 140;
			param[3] = 120;
			param[4] = 40;
			param[5] = 1500;
			param[6] = 10;
			param[7] = 131082;
			param[8] = 20;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon22_info);
			info2 = app.main.mRes.getString(R.string.mon22_info2);
			temp[0] = 8;
		}
		/**
		 * Needs the adata[114] flag that alone satisfies Edata13 and Edata21, plus elist at 48 and
		 * 21, which ties it to Edata48 and Edata21.
		 */
		public boolean checkGet(){
			return gapp.adata[114]!=0 && gapp.elist[48]>=2 && gapp.elist[21]>=2;
		}
	}

	class Edata23 extends MyData{
		public Edata23(Dungeon a, int i){
			super(a, i);	// Monster Id = 23
			name = app.main.mRes.getString(R.string.mon23_name);
			param[0] = 120;
			param[1] = param[0];
			param[2] = 70;
			param[3] = 65;
			param[4] = 10;
			param[5] = 62;
			param[6] = 25;
			param[7] = 2;
			param[8] = 15;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon23_info);
			info2 = app.main.mRes.getString(R.string.mon23_info2);
			temp[0] = 8;
		}
		/**
		 * Chains after Edata16: both need adata[113], and this record adds elist[16]. Edata16 in
		 * turn needs elist[9] and elist[5].
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.elist[16]>1;
		}
	}

	class Edata24 extends MyData{
		public Edata24(Dungeon a, int i){
			super(a, i);	// Monster Id = 24
			name = app.main.mRes.getString(R.string.mon24_name);
			param[0] = 55;
			param[1] = param[0];
			param[2] = 62;
			param[3] = 60;
			param[4] = 8;
			param[5] = 17;
			param[6] = 12;
			param[7] = 5;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon24_info);
			info2 = app.main.mRes.getString(R.string.mon24_info2);
			temp[0] = 8;
		}
		/**
		 * Same adata[7] bar as the last test in Edata37, so whenever Edata37 passes, this check
		 * passes too.
		 */
		public boolean checkGet(){
			return gapp.adata[7]>4;
		}
	}

	class Edata25 extends MyData{
		public Edata25(Dungeon a, int i){
			super(a, i);	// Monster Id = 25
			name = app.main.mRes.getString(R.string.mon25_name);
			param[0] = 140;
			param[1] = param[0];
			param[2] = 160;
			param[3] = 130;
			param[4] = 13;
			param[5] = 1700;
			param[6] = 16;
			param[7] = 65545;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon25_info);
			info2 = app.main.mRes.getString(R.string.mon25_info2);
			temp[0] = 8;
		}
		/**
		 * Middle of the adata[117] chain: it reads elist[10], and Edata31 reads elist[25].
		 */
		public boolean checkGet(){
			return gapp.adata[117]!=0 && gapp.elist[10]>1;
		}
	}

	class Edata26 extends MyData{
		public Edata26(Dungeon a, int i){
			super(a, i);	// Monster Id = 26
			name = app.main.mRes.getString(R.string.mon26_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 150;
			param[3] = 100;
			param[4] = 15;
			param[5] = 700;
			param[6] = 12;
			param[7] = 131073;
			param[8] = 75;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon26_info);
			info2 = app.main.mRes.getString(R.string.mon26_info2);
			temp[0] = 8;
		}
		/**
		 * Four conditions checked left to right: adata[116], pdata[13] == 60, GradeUp[60],
		 * pdata[14] == 81. GradeUp is indexed by the same number a pdata slot must equal, a
		 * pairing that also appears in Edata28, 38, 45, 51 and 52. No other record reads
		 * adata[116]; Edata50 reads elist[26].
		 */
		public boolean checkGet(){
			return gapp.adata[116]!=0 && gapp.pdata[13]==60 && gapp.GradeUp[60]>=1 && gapp.pdata[14]==81;
		}
	}

	class Edata27 extends MyData{
		public Edata27(Dungeon a, int i){
			super(a, i);	// Monster Id = 27
			name = app.main.mRes.getString(R.string.mon27_name);
			param[0] = 58;
			param[1] = param[0];
			param[2] = 69;
			param[3] = 64;
			param[4] = 10;
			param[5] = 20;
			param[6] = 12;
			param[7] = 1;
			param[8] = 50;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon27_info);
			info2 = app.main.mRes.getString(R.string.mon27_info2);
			temp[0] = 9;
		}
		/**
		 * The only record here that compares pdata[14] with 76. Edata36, Edata56 and Edata60 all
		 * read elist[27].
		 */
		public boolean checkGet(){
			return gapp.pdata[14]==76;
		}
	}

	class Edata28 extends MyData{
		public Edata28(Dungeon a, int i){
			super(a, i);	// Monster Id = 28
			name = app.main.mRes.getString(R.string.mon28_name);
			param[0] = 143;
			param[1] = param[0];
			param[2] = 81;
			param[3] = 73;
			param[4] = 18;
			param[5] = 80;
			param[6] = 13;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon28_info);
			info2 = app.main.mRes.getString(R.string.mon28_info2);
			temp[0] = 8;
		}
		/**
		 * Stricter than Edata29: it needs the same pdata[12] == 38 plus adata[113] and GradeUp[38]
		 * of at least 1, so whenever this check passes, Edata29 passes too.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.GradeUp[38]>=1 && gapp.pdata[12]==38;
		}
	}

	class Edata29 extends MyData{
		public Edata29(Dungeon a, int i){
			super(a, i);	// Monster Id = 29
			name = app.main.mRes.getString(R.string.mon29_name);
			param[0] = 65;
			param[1] = param[0];
			param[2] = 78;
			param[3] = 71;
			param[4] = 16;
			param[5] = 28;
			param[6] = 11;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon29_info);
			info2 = app.main.mRes.getString(R.string.mon29_info2);
			temp[0] = 10;
		}
		/**
		 * Shares pdata[12] == 38 with Edata28 but has no other condition.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==38;
		}
	}

	class Edata30 extends MyData{
		public Edata30(Dungeon a, int i){
			super(a, i);	// Monster Id = 30
			name = app.main.mRes.getString(R.string.mon30_name);
			param[0] = 150;
			param[1] = param[0];
			param[2] = 160;
			param[3] = 130;
			param[4] = 20;
			param[5] = 2000;
			param[6] = 7;
			param[7] = 65799;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon30_info);
			info2 = app.main.mRes.getString(R.string.mon30_info2);
			temp[0] = 8;
		}
		/**
		 * Same flag as Edata10; Edata32 requires elist[30] of at least 2.
		 */
		public boolean checkGet(){
			return gapp.adata[117]!=0;
		}
	}

	class Edata31 extends MyData{
		public Edata31(Dungeon a, int i){
			super(a, i);	// Monster Id = 31
			name = app.main.mRes.getString(R.string.mon31_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 180;
			param[3] = 110;
			param[4] = 90;
			param[5] = 1700;
			param[6] = 8;
			param[7] = 65536;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon31_info);
			info2 = app.main.mRes.getString(R.string.mon31_info2);
			temp[0] = 10;
		}
		/**
		 * Requires elist[25] above 1, and Edata25 itself needs elist[10], so records 10, 25 and 31
		 * form one chain under the same adata[117] flag.
		 */
		public boolean checkGet(){
			return gapp.adata[117]!=0 && gapp.elist[25]>1;
		}
	}

	class Edata32 extends MyData{
		public Edata32(Dungeon a, int i){
			super(a, i);	// Monster Id = 32
			name = app.main.mRes.getString(R.string.mon32_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 190;
			param[3] = 110;
			param[4] = 80;
			param[5] = 2200;
			param[6] = 14;
			param[7] = 65536;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon32_info);
			info2 = app.main.mRes.getString(R.string.mon32_info2);
			temp[0] = 9;
		}
		/**
		 * Needs elist[54]. Edata54 needs elist[43], Edata43 needs elist[47], and Edata47 needs
		 * pdata values, so this chain runs through records that do not test adata[117]. Edata40
		 * reads elist[32].
		 */
		public boolean checkGet(){
			return gapp.adata[117]!=0 && gapp.elist[30]>=2 && gapp.elist[54]>=2;
		}
	}

	class Edata33 extends MyData{
		public Edata33(Dungeon a, int i){
			super(a, i);	// Monster Id = 33
			name = app.main.mRes.getString(R.string.mon33_name);
			param[0] = 50;
			param[1] = param[0];
			param[2] = 63;
			param[3] = 54;
			param[4] = 8;
			param[5] = 14;
			param[6] = 11;
			param[7] = 3;
			param[8] = 10;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon33_info);
			info2 = app.main.mRes.getString(R.string.mon33_info2);
			temp[0] = 8;
		}
		/**
		 * The only record here that compares pdata[12] with 36.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==36;
		}
	}

	class Edata34 extends MyData{
		public Edata34(Dungeon a, int i){
			super(a, i);	// Monster Id = 34
			name = app.main.mRes.getString(R.string.mon34_name);
			param[0] = 62;
			param[1] = param[0];
			param[2] = 63;
			param[3] = 62;
			param[4] = 10;
			param[5] = 19;
			param[6] = 11;
			param[7] =  10;
			param[8] = 10;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon34_info);
			info2 = app.main.mRes.getString(R.string.mon34_info2);
			temp[0] = 9;
		}
		/**
		 * The only record here that compares pdata[13] with 56.
		 */
		public boolean checkGet(){
			return gapp.pdata[13]==56;
		}
	}

	class Edata35 extends MyData{
		public Edata35(Dungeon a, int i){
			super(a, i);	// Monster Id = 35
			name = app.main.mRes.getString(R.string.mon35_name);
			param[0] = 105;
			param[1] = param[0];
			param[2] = 70;
			param[3] = 62;
			param[4] = 8;
			param[5] = 40;
			param[6] = 25;
			param[7] = 2;
			param[8] = 10;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon35_info);
			info2 = app.main.mRes.getString(R.string.mon35_info2);
			// Index 35 lies inside the elist ranges scanned by Edata69 and Edata70, as does every
			// index below 69.
			temp[0] = 8;
		}
		public boolean checkGet(){
			return false;
		}
	}

	class Edata36 extends MyData{
		public Edata36(Dungeon a, int i){
			super(a, i);	// Monster Id = 36
			name = app.main.mRes.getString(R.string.mon36_name);
			param[0] = 75;
			param[1] = param[0];
			param[2] = 88;
			param[3] = 81;
			param[4] = 8;
			param[5] = 38;
			param[6] = 13;
			param[7] = 5;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon36_info);
			info2 = app.main.mRes.getString(R.string.mon36_info2);
			temp[0] = 9;
		}
		/**
		 * Reads elist[27], the same slot read by Edata56 and Edata60.
		 */
		public boolean checkGet(){
			return gapp.elist[27]>1;
		}
	}

	class Edata37 extends MyData{
		public Edata37(Dungeon a, int i){
			super(a, i);	// Monster Id = 37
			name = app.main.mRes.getString(R.string.mon37_name);
			param[0] = 165;
			param[1] = param[0];
			param[2] = 90;
			param[3] = 80;
			param[4] = 15;
			param[5] = 100;
			param[6] = 30;
			param[7] = 3;
			param[8] = 20;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon37_info);
			info2 = app.main.mRes.getString(R.string.mon37_info2);
			temp[0] = 8;
		}
		/**
		 * Reuses the bars of Edata48 (adata[4] above 4) and Edata24 (adata[7] above 4) behind
		 * adata[113], so whenever this check passes, those two pass as well.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.adata[4]>4 && gapp.adata[7]>4; 
		}
	}

	class Edata38 extends MyData{
		public Edata38(Dungeon a, int i){
			super(a, i);	// Monster Id = 38
			name = app.main.mRes.getString(R.string.mon38_name);
			param[0] = 169;
			param[1] = param[0];
			param[2] = 101;
			param[3] = 89;
			param[4] = 20;
			param[5] = 148;
			param[6] = 30;
			param[7] = 263;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon38_info);
			info2 = app.main.mRes.getString(R.string.mon38_info2);
			temp[0] = 8;
		}
		/**
		 * Pairs GradeUp[39] with pdata[12] == 39. Edata47 also needs pdata[12] == 39, and Edata46
		 * reads elist[38].
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.GradeUp[39]>=1 && gapp.pdata[12] == 39;
		}
	}

	class Edata39 extends MyData{
		public Edata39(Dungeon a, int i){
			super(a, i);	// Monster Id = 39
			name = app.main.mRes.getString(R.string.mon39_name);
			param[0] = 171;
			param[1] = param[0];
			param[2] = 98;
			param[3] = 86;
			param[4] = 15;
			param[5] = 135;
			param[6] = 15;
			param[7] = 2;
			param[8] = 20;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon39_info);
			info2 = app.main.mRes.getString(R.string.mon39_info2);
			temp[0] = 8;
		}
		/**
		 * The flag alone is enough here, so any record whose condition includes adata[113] != 0
		 * cannot pass unless this one does.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0;
		}
	}

	class Edata40 extends MyData{
		public Edata40(Dungeon a, int i){
			super(a, i);	// Monster Id = 40
			name = app.main.mRes.getString(R.string.mon40_name);
			param[0] = 350;
			param[1] = param[0];
			param[2] = 200;
			param[3] = 140;
			param[4] = 30;
			param[5] = 2500;
			param[6] = 17;
			param[7] = 65538;
			param[8] = 30;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon40_info);
			info2 = app.main.mRes.getString(R.string.mon40_info2);
			temp[0] = 8;
		}
		/**
		 * Opens the adata[119] group. It needs elist[32] from the adata[117] chain and elist[52],
		 * and Edata41 then reads elist[40].
		 */
		public boolean checkGet(){
			return gapp.adata[119]!=0 && gapp.elist[32]>=2 && gapp.elist[52]>=2;
		}
	}

	class Edata41 extends MyData{
		public Edata41(Dungeon a, int i){
			super(a, i);	// Monster Id = 41
			name = app.main.mRes.getString(R.string.mon41_name);
			param[0] = 320;
			param[1] = param[0];
			param[2] = 210;
			param[3] = 130;
			param[4] = 30;
			param[5] = 2500;
			param[6] = 15;
			param[7] = 65539;
			param[8] = 30;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon41_info);
			info2 = app.main.mRes.getString(R.string.mon41_info2);
			temp[0] = 10;
		}
		/**
		 * Needs elist[40] and elist[43]; Edata55 then reads elist[41].
		 */
		public boolean checkGet(){
			return gapp.adata[119]!=0 && gapp.elist[40]>=2 && gapp.elist[43]>=2;
		}
	}

	class Edata42 extends MyData{
		public Edata42(Dungeon a, int i){
			super(a, i);	// Monster Id = 42
			name = app.main.mRes.getString(R.string.mon42_name);
			param[0] = 85;
			param[1] = param[0];
			param[2] = 97;
			param[3] = 85;
			param[4] = 15;
			param[5] = 39;
			param[6] = 11;
			param[7] = 2;
			param[8] = 20;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon42_info);
			info2 = app.main.mRes.getString(R.string.mon42_info2);
			temp[0] = 8;
		}
		/**
		 * The only record here that compares pdata[14] with 80.
		 */
		public boolean checkGet(){
			return gapp.pdata[14]==80;
		}
	}

	class Edata43 extends MyData{
		public Edata43(Dungeon a, int i){
			super(a, i);	// Monster Id = 43
			name = app.main.mRes.getString(R.string.mon43_name);
			param[0] = 88;
			param[1] = param[0];
			param[2] = 101;
			param[3] = 98;
			param[4] = 20;
			param[5] = 54;
			param[6] = 13;
			param[7] = 3;
			param[8] = 25;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon43_info);
			info2 = app.main.mRes.getString(R.string.mon43_info2);
			temp[0] = 10;
		}
		/**
		 * Depends on elist[47]. elist[43] is in turn read by Edata41 and Edata54, so this record
		 * sits between them and Edata47.
		 */
		public boolean checkGet(){
			return gapp.elist[47]>1;
		}
	}

	class Edata44 extends MyData{
		public Edata44(Dungeon a, int i){
			super(a, i);	// Monster Id = 44
			name = app.main.mRes.getString(R.string.mon44_name);
			param[0] = 68;
			param[1] = param[0];
			param[2] = 83;
			param[3] = 75;
			param[4] = 20;
			param[5] = 32;
			param[6] = 14;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon44_info);
			info2 = app.main.mRes.getString(R.string.mon44_info2);
			temp[0] = 9;
		}
		/**
		 * The only record here that reads adata[9].
		 */
		public boolean checkGet(){
			return gapp.adata[9]>4;
		}
	}

	class Edata45 extends MyData{
		public Edata45(Dungeon a, int i){
			super(a, i);	// Monster Id = 45
			name = app.main.mRes.getString(R.string.mon45_name);
			param[0] = 134;
			param[1] = param[0];
			param[2] = 76;
			param[3] = 69;
			param[4] = 12;
			param[5] = 70;
			param[6] = 25;
			param[7] = 3;
			param[8] = 15;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon45_info);
			info2 = app.main.mRes.getString(R.string.mon45_info2);
			temp[0] = 8;
		}
		/**
		 * Edata28 and Edata38 accept a GradeUp value of 1, but this pairing needs GradeUp[37] of
		 * at least 2 while pdata[12] is 37.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.GradeUp[37]>=2 && gapp.pdata[12]==37;
		}
	}

	class Edata46 extends MyData{
		public Edata46(Dungeon a, int i){
			super(a, i);	// Monster Id = 46
			name = app.main.mRes.getString(R.string.mon46_name);
			param[0] = 200;
			param[1] = param[0];
			param[2] = 113;
			param[3] = 107;
			param[4] = 20;
			param[5] = 172;
			param[6] = 16;
			param[7] = 263;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon46_info);
			info2 = app.main.mRes.getString(R.string.mon46_info2);
			temp[0] = 8;
		}
		/**
		 * Follows Edata38 through elist[38] under the same adata[113] flag.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.elist[38]>1;
		}
	}

	class Edata47 extends MyData{
		public Edata47(Dungeon a, int i){
			super(a, i);	// Monster Id = 47
			name = app.main.mRes.getString(R.string.mon47_name);
			param[0] = 92;
			param[1] = param[0];
			param[2] = 96;
			param[3] = 90;
			param[4] = 12;
			param[5] = 49;
			param[6] = 15;
			param[7] = 7;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon47_info);
			info2 = app.main.mRes.getString(R.string.mon47_info2);
			temp[0] = 10;
		}
		/**
		 * Needs both pdata[12] == 39 and pdata[13] == 60; Edata38 shares the first value and
		 * Edata26 the second.
		 */
		public boolean checkGet(){
			return gapp.pdata[12]==39 && gapp.pdata[13]==60;
		}
	}

	class Edata48 extends MyData{
		public Edata48(Dungeon a, int i){
			super(a, i);	// Monster Id = 48
			name = app.main.mRes.getString(R.string.mon48_name);
			param[0] = 70;
			param[1] = param[0];
			param[2] = 84;
			param[3] = 77;
			param[4] = 13;
			param[5] = 34;
			param[6] = 11;
			param[7] =  10;
			param[8] = 15;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon48_info);
			info2 = app.main.mRes.getString(R.string.mon48_info2);
			temp[0] = 8;
		}
		/**
		 * Same adata[4] bar as Edata37, so whenever Edata37 passes, this check passes too.
		 */
		public boolean checkGet(){
			return gapp.adata[4]>4;
		}
	}

	class Edata49 extends MyData{
		public Edata49(Dungeon a, int i){
			super(a, i);	// Monster Id = 49
			name = app.main.mRes.getString(R.string.mon49_name);
			param[0] = 200;
			param[1] = param[0];
			param[2] = 123;
			param[3] = 113;
			param[4] = 20;
			param[5] = 200;
			param[6] = 50;
			param[7] = 8;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon49_info);
			info2 = app.main.mRes.getString(R.string.mon49_info2);
			temp[0] = 8;
		}
		/**
		 * Includes Edata17's pdata[14] == 73, so whenever this check passes, Edata17 passes as
		 * well. Edata53 and Edata62 read elist[49].
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.pdata[14]==73;
		}
	}

	class Edata50 extends MyData{
		public Edata50(Dungeon a, int i){
			super(a, i);	// Monster Id = 50
			name = app.main.mRes.getString(R.string.mon50_name);
			param[0] = 300;
			param[1] = param[0];
			param[2] = 200;
			param[3] = 125;
			param[4] = 20;
			param[5] = 1800;
			param[6] = 25;
			param[7] = 131073;
			param[8] = 100;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon50_info);
			info2 = app.main.mRes.getString(R.string.mon50_info2);
			temp[0] = 8;
		}
		/**
		 * No other record reads adata[118]. elist[26] ties this record to Edata26, whose own check
		 * needs adata[116].
		 */
		public boolean checkGet(){
			return gapp.adata[118]!=0 && gapp.elist[26]>=2;
		}
	}

	class Edata51 extends MyData{
		public Edata51(Dungeon a, int i){
			super(a, i);	// Monster Id = 51
			name = app.main.mRes.getString(R.string.mon51_name);
			param[0] = 198;
			param[1] = param[0];
			param[2] = 115;
			param[3] = 110;
			param[4] = 15;
			param[5] = 189;
			param[6] = 18;
			param[7] = 11;
			param[8] = 15;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon51_info);
			info2 = app.main.mRes.getString(R.string.mon51_info2);
			temp[0] = 10;
		}
		/**
		 * Five conditions. Its pdata values match Edata26, but it needs GradeUp at 2 for both 60
		 * and 81, and adata[113] instead of adata[116]. For example, GradeUp[60] = 1 passes
		 * Edata26's grade test but fails here.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.GradeUp[60]>=2 && gapp.GradeUp[81]>=2 && gapp.pdata[13]==60 && gapp.pdata[14]==81;
		}
	}

	class Edata52 extends MyData{
		public Edata52(Dungeon a, int i){
			super(a, i);	// Monster Id = 52
			name = app.main.mRes.getString(R.string.mon52_name);
			param[0] = 190;
			param[1] = param[0];
			param[2] = 100;
			param[3] = 93;
			param[4] = 20;
			param[5] = 156;
			param[6] = 30;
			param[7] = 2;
			param[8] = 25;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon52_info);
			info2 = app.main.mRes.getString(R.string.mon52_info2);
			temp[0] = 9;
		}
		/**
		 * GradeUp[58] must reach 2 while pdata[13] is 58; Edata40 reads elist[52].
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.GradeUp[58]>=2 && gapp.pdata[13]==58;
		}
	}

	class Edata53 extends MyData{
		public Edata53(Dungeon a, int i){
			super(a, i);	// Monster Id = 53
			name = app.main.mRes.getString(R.string.mon53_name);
			param[0] = 300;
			param[1] = param[0];
			param[2] = 170;
			param[3] = 130;
			param[4] = 20;
			param[5] = 300;
			param[6] = 50;
			param[7] = 264;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon53_info);
			info2 = app.main.mRes.getString(R.string.mon53_info2);
			temp[0] = 8;
		}
		/**
		 * Same elist pair (49 and 51) as Edata62, gated by adata[113] here and by adata[120]
		 * there.
		 */
		public boolean checkGet(){
			return gapp.adata[113]!=0 && gapp.elist[49]>1 && gapp.elist[51]>1;
		}
	}

	class Edata54 extends MyData{
		public Edata54(Dungeon a, int i){
			super(a, i);	// Monster Id = 54
			name = app.main.mRes.getString(R.string.mon54_name);
			param[0] = 96;
			param[1] = param[0];
			param[2] = 104;
			param[3] = 100;
			param[4] = 13;
			param[5] = 61;
			param[6] = 12;
			param[7] = 9;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon54_info);
			info2 = app.main.mRes.getString(R.string.mon54_info2);
			temp[0] = 10;
		}
		/**
		 * Reads elist[43] as Edata41 does; Edata32 in turn needs elist[54].
		 */
		public boolean checkGet(){
			return gapp.elist[43]>1;
		}
	}

	class Edata55 extends MyData{
		public Edata55(Dungeon a, int i){
			super(a, i);	// Monster Id = 55
			name = app.main.mRes.getString(R.string.mon55_name);
			param[0] = 400;
			param[1] = param[0];
			param[2] = 230;
			param[3] = 140;
			param[4] = 80;
			param[5] = 3000;
			param[6] = 10;
			param[7] = 65548;
			param[8] = 25;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon55_info);
			info2 = app.main.mRes.getString(R.string.mon55_info2);
			temp[0] = 9;
		}
		/**
		 * Last of the adata[119] group; it needs elist at 41 and 51.
		 */
		public boolean checkGet(){
			return gapp.adata[119]!=0 && gapp.elist[41]>=2 && gapp.elist[51] >=2;
		}
	}

	class Edata56 extends MyData{
		public Edata56(Dungeon a, int i){
			super(a, i);	// Monster Id = 56
			name = app.main.mRes.getString(R.string.mon56_name);
			param[0] = 120;
			param[1] = param[0];
			param[2] = 205;
			param[3] = 135;
			param[4] = 90;
			param[5] = 1300;
			param[6] = 11;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon56_info);
			info2 = app.main.mRes.getString(R.string.mon56_info2);
			temp[0] = 8;
		}
		/**
		 * pdata[0] / 2 is integer division. With pdata[0] = 25 the bound is 12, so pdata[2] = 12
		 * passes and 13 fails; odd positive values round down. Then elist[27] and elist[47] must
		 * both exceed 1.
		 */
		public boolean checkGet(){
			return gapp.pdata[2]<=gapp.pdata[0]/2 && gapp.elist[27]>1 && gapp.elist[47]>1;
		}
	}


	class Edata57 extends MyData{
		public Edata57(Dungeon a, int i){
			super(a, i);	// Monster Id = 57
			name = app.main.mRes.getString(R.string.mon57_name);
			param[0] = 140;
			param[1] = param[0];
			param[2] = 200;
			param[3] = 140;
			param[4] = 13;
			param[5] = 1350;
			param[6] = 13;
			param[7] = 9;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon57_info);
			info2 = app.main.mRes.getString(R.string.mon57_info2);
			temp[0] = 10;
		}
		/**
		 * Starts the chain 56, 57, 58, 59: each of these records reads only elist at the previous
		 * index, with no adata flag.
		 */
		public boolean checkGet(){
			return gapp.elist[56]>1;
		}
	}

	class Edata58 extends MyData{
		public Edata58(Dungeon a, int i){
			super(a, i);	// Monster Id = 58
			name = app.main.mRes.getString(R.string.mon58_name);
			param[0] = 130;
			param[1] = param[0];
			param[2] = 210;
			param[3] = 140;
			param[4] = 8;
			param[5] = 1420;
			param[6] = 12;
			param[7] = 262;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon58_info);
			info2 = app.main.mRes.getString(R.string.mon58_info2);
			temp[0] = 10;
		}
		/**
		 * Needs elist[57], which Edata60 also reads.
		 */
		public boolean checkGet(){
			return gapp.elist[57]>1;
		}
	}

	class Edata59 extends MyData{
		public Edata59(Dungeon a, int i){
			super(a, i);	// Monster Id = 59
			name = app.main.mRes.getString(R.string.mon59_name);
			param[0] = 140;
			param[1] = param[0];
			param[2] = 213;
			param[3] = 130;
			param[4] = 13;
			param[5] = 1500;
			param[6] = 14;
			param[7] = 9;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon59_info);
			info2 = app.main.mRes.getString(R.string.mon59_info2);
			temp[0] = 10;
		}
		/**
		 * Last link of the elist chain from 56; Edata65 reads elist[59].
		 */
		public boolean checkGet(){
			return gapp.elist[58]>1;
		}
	}

	class Edata60 extends MyData{
		public Edata60(Dungeon a, int i){
			super(a, i);	// Monster Id = 60
			name = app.main.mRes.getString(R.string.mon60_name);
			param[0] = 350;
			param[1] = param[0];
			param[2] = 220;
			param[3] = 150;
			param[4] = 30;
			param[5] = 3000;
			param[6] = 20;
			param[7] = 3;
			param[8] = 30;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon60_info);
			info2 = app.main.mRes.getString(R.string.mon60_info2);
			temp[0] = 10;
		}
		/**
		 * Opens the adata[120] group. elist[57] links it to the chain from 56, and Edata61 then
		 * needs elist[60].
		 */
		public boolean checkGet(){
			return gapp.adata[120]!=0 && gapp.elist[27] >1 && gapp.elist[57]>1;
		}
	}

	class Edata61 extends MyData{
		public Edata61(Dungeon a, int i){
			super(a, i);	// Monster Id = 61
			name = app.main.mRes.getString(R.string.mon61_name);
			param[0] = 380;
			param[1] = param[0];
			param[2] = 225;
			param[3] = 153;
			param[4] = 35;
			param[5] = 3500;
			param[6] = 30;
			param[7] = 2;
			param[8] = 35;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon61_info);
			info2 = app.main.mRes.getString(R.string.mon61_info2);
			temp[0] = 9;
		}
		/**
		 * Follows Edata60 through elist[60] under the same adata[120] flag.
		 */
		public boolean checkGet(){
			return gapp.adata[120]!=0 && gapp.elist[60]>1;
		}
	}

	class Edata62 extends MyData{
		public Edata62(Dungeon a, int i){
			super(a, i);	// Monster Id = 62
			name = app.main.mRes.getString(R.string.mon62_name);
			param[0] = 420;
			param[1] = param[0];
			param[2] = 230;
			param[3] = 155;
			param[4] = 100;
			param[5] = 3200;
			param[6] = 50;
			param[7] = 196608;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon62_info);
			info2 = app.main.mRes.getString(R.string.mon62_info2);
			temp[0] = 9;
		}
		/**
		 * Same elist pair as Edata53 but behind adata[120].
		 */
		public boolean checkGet(){
			return gapp.adata[120]!=0 && gapp.elist[49]>1 && gapp.elist[51] >1;
		}
	}

	class Edata63 extends MyData{
		public Edata63(Dungeon a, int i){
			super(a, i);	// Monster Id = 63
			name = app.main.mRes.getString(R.string.mon63_name);
			param[0] = 375;
			param[1] = param[0];
			param[2] = 240;
			param[3] = 158;
			param[4] = 8;
			param[5] = 4000;
			param[6] = 2;
			param[7] = 5;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon63_info);
			info2 = app.main.mRes.getString(R.string.mon63_info2);
			temp[0] = 8;
		}
		/**
		 * Needs three exact pdata values at once, 48, 66 and 86; no other record tests any of
		 * them.
		 */
		public boolean checkGet(){
			return gapp.adata[120]!=0 && gapp.pdata[12]==48 && gapp.pdata[13]==66 && gapp.pdata[14]==86;
		}
	}

	class Edata64 extends MyData{
		public Edata64(Dungeon a, int i){
			super(a, i);	// Monster Id = 64
			name = app.main.mRes.getString(R.string.mon64_name);
			param[0] = 450;
			param[1] = param[0];
			param[2] = 235;
			param[3] = 150;
			param[4] = 30;
			param[5] = 3100;
			param[6] = 1;
			param[7] = 11;
			param[8] = 20;
			param[9] = 3;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon64_info);
			info2 = app.main.mRes.getString(R.string.mon64_info2);
			temp[0] = 8;
		}
		/**
		 * Needs elist at 65 and 66, while Edata66 itself needs elist[65]; Edata67 and Edata68 then
		 * need elist[64].
		 */
		public boolean checkGet(){
			return gapp.adata[121] !=0 && gapp.elist[65] >1 && gapp.elist[66]>1;
		}
	}

	class Edata65 extends MyData{
		public Edata65(Dungeon a, int i){
			super(a, i);	// Monster Id = 65
			name = app.main.mRes.getString(R.string.mon65_name);
			param[0] = 160;
			param[1] = param[0];
			param[2] = 230;
			param[3] = 145;
			param[4] = 120;
			param[5] = 1480;
			param[6] = 1;
			param[7] = 0;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon65_info);
			info2 = app.main.mRes.getString(R.string.mon65_info2);
			temp[0] = 9;
		}
		/**
		 * Entry point of the adata[121] group; it links back through elist[59] to the chain that
		 * starts at 56.
		 */
		public boolean checkGet(){
			return gapp.adata[121] !=0 && gapp.elist[59]>1;
		}
	}

	class Edata66 extends MyData{
		public Edata66(Dungeon a, int i){
			super(a, i);	// Monster Id = 66
			name = app.main.mRes.getString(R.string.mon66_name);
			param[0] = 155;
			param[1] = param[0];
			param[2] = 226;
			param[3] = 140;
			param[4] = 10;
			param[5] = 1390;
			param[6] = 1;
			param[7] = 262;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon66_info);
			info2 = app.main.mRes.getString(R.string.mon66_info2);
			temp[0] = 9;
		}
		/**
		 * Needs elist[65], and Edata64 in turn needs elist[66].
		 */
		public boolean checkGet(){
			return gapp.adata[121] !=0 && gapp.elist[65]>1;
		}
	}

	class Edata67 extends MyData{
		public Edata67(Dungeon a, int i){
			super(a, i);	// Monster Id = 67
			name = app.main.mRes.getString(R.string.mon67_name);
			param[0] = 390;
			param[1] = param[0];
			param[2] = 245;
			param[3] = 153;
			param[4] = 13;
			param[5] = 3800;
			param[6] = 1;
			param[7] = 9;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon67_info);
			info2 = app.main.mRes.getString(R.string.mon67_info2);
			temp[0] = 10;
		}
		/**
		 * Follows Edata64 through elist[64] under the adata[121] flag.
		 */
		public boolean checkGet(){
			return gapp.adata[121] !=0 && gapp.elist[64]>1;
		}
	}

	class Edata68 extends MyData{
		public Edata68(Dungeon a, int i){
			super(a, i);	// Monster Id = 68
			name = app.main.mRes.getString(R.string.mon68_name);
			param[0] = 430;
			param[1] = param[0];
			param[2] = 252;
			param[3] = 158;
			param[4] = 20;
			param[5] = 4000;
			param[6] = 1;
			param[7] = 263;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon68_info);
			info2 = app.main.mRes.getString(R.string.mon68_info2);
			temp[0] = 10;
		}
		/**
		 * Needs elist[64] and elist[67], so it comes after Edata67 in the adata[121] chain.
		 */
		public boolean checkGet(){
			return gapp.adata[121] !=0 && gapp.elist[64]>1 && gapp.elist[67]>1;
		}
	}

	class Edata69 extends MyData{
		public Edata69(Dungeon a, int i){
			super(a, i);	// Monster Id = 69
			name = app.main.mRes.getString(R.string.mon69_name);
			param[0] = 390;
			param[1] = param[0];
			param[2] = 258;
			param[3] = 163;
			param[4] = 50;
			param[5] = 1000;
			param[6] = 1;
			param[7] = 11;
			param[8] = 30;
			param[9] = 4;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon69_info);
			info2 = app.main.mRes.getString(R.string.mon69_info2);
			temp[0] = 8;
		}
		// true only when every monster before this one has elist >= 2
		public boolean checkGet(){
			// Declared outside the loop so that its value after the loop shows whether a break
			// happened.
			int i;
			for(i=0; i<69; i++){
				if(gapp.elist[i]< 2) break;
			}
			// For example, elist[5] = 1 stops the loop at i = 5 and the method returns false.
			// elist[69] is not read here.
			return (i==69);
		}
	}

	class Edata70 extends MyData{
		public Edata70(Dungeon a, int i){
			super(a, i);	// Monster Id = 70
			name = app.main.mRes.getString(R.string.mon70_name);
			param[0] = 480;
			param[1] = param[0];
			param[2] = 265;
			param[3] = 170;
			param[4] = 20;
			param[5] = 5000;
			param[6] = 1;
			param[7] = 264;
			param[8] = 0;
			param[9] = 0;
			param[10] = 0;
			info = app.main.mRes.getString(R.string.mon70_info);
			info2 = app.main.mRes.getString(R.string.mon70_info2);
			temp[0] = 8;
		}
		// true only when every monster before this one has elist >= 2
		public boolean checkGet(){
			// The same scan one step wider, so elist[69] is included as well.
			int i;
			for(i=0; i<70; i++){
				if(gapp.elist[i]< 2) break;
			}
			// Indices 0 to 68 are a subset of this range, so whenever this check passes, Edata69's
			// check passes too.
			return (i==70);
		}
	}
}
