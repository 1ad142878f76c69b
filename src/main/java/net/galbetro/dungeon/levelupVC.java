/*
 * Lets the player spread unspent level-up points over max HP, max MP, attack, defense and
 * intelligence, then confirm. The constructor inflates the screen, attaches it to the shared
 * layout_main and fills the labels. Each stat has a plus and a minus button whose listeners move
 * one point between viewer.nowLV, shown as the points left, and that stat's back counter on the
 * viewer. Base values are read from app.pdata at indices 0, 1, 4, 5 and 6 and never written here.
 * Pressing OK sets app.menuStatus to 1 and detaches the view.
 */
package net.galbetro.dungeon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class levelupVC extends SubView
{
	/**
	 * The pending allocation is stored on this object: nowLV and the five back counters are read
	 * and written here rather than kept in this class.
	 */
	Viewer viewer;
	Dungeon	app;
	/**
	 * Shows the remaining points as "<Left>:<n>pt", rebuilt after every accepted press.
	 */
	TextView tLeft;
	/**
	 * These labels show totals (base plus pending), while the add_ labels below show only the
	 * pending counters.
	 */
	TextView max_hp, max_mp;
	TextView atk, def, intl;
	TextView add_hp, add_mp;
	TextView add_atk, add_def, add_intl;
	Button pHP,pMP,pATK,pDEF,pINT;
	Button mHP,mMP,mATK,mDEF,mINT;
	Button bOK;

	public levelupVC(Viewer v,SubView p)
	{
		super(p);
		viewer = v;
		app = Dungeon.app;
		// Inflated without a parent and added to layout_main at once; only the OK listener removes
		// it again.
		myView = app.getLayoutInflater().inflate(R.layout.levelup_vc,null);
		Dungeon.app.layout_main.addView(myView);

		tLeft	= (TextView)myView.findViewById(R.id.lvupVC_tLeft);
		max_hp	= (TextView)myView.findViewById(R.id.lvupVC_t_max_hp);
		max_mp	= (TextView)myView.findViewById(R.id.lvupVC_t_max_mp);
		atk		= (TextView)myView.findViewById(R.id.lvupVC_t_atk);
		def		= (TextView)myView.findViewById(R.id.lvupVC_t_def);
		intl	= (TextView)myView.findViewById(R.id.lvupVC_t_int);
		add_hp	= (TextView)myView.findViewById(R.id.lvupVC_t_add_hp);
		add_mp	= (TextView)myView.findViewById(R.id.lvupVC_t_add_mp);
		add_atk	= (TextView)myView.findViewById(R.id.lvupVC_t_add_atk);
		add_def	= (TextView)myView.findViewById(R.id.lvupVC_t_add_def);
		add_intl= (TextView)myView.findViewById(R.id.lvupVC_t_add_int);

		
		// 加算ボタン
		pHP = (Button)myView.findViewById(R.id.lvupVC_pHP);
		pMP = (Button)myView.findViewById(R.id.lvupVC_pMP);
		pATK = (Button)myView.findViewById(R.id.lvupVC_pATK);
		pDEF = (Button)myView.findViewById(R.id.lvupVC_pDEF);
		pINT = (Button)myView.findViewById(R.id.lvupVC_pINT);
		// 減算ボタン
		mHP = (Button)myView.findViewById(R.id.lvupVC_mHP);
		mMP = (Button)myView.findViewById(R.id.lvupVC_mMP);
		mATK = (Button)myView.findViewById(R.id.lvupVC_mATK);
		mDEF = (Button)myView.findViewById(R.id.lvupVC_mDEF);
		mINT = (Button)myView.findViewById(R.id.lvupVC_mINT);
		bOK = (Button)myView.findViewById(R.id.lvupVC_bOK);
		
		String text;

		text = new String(app.main.mRes.getString(R.string.Left)+":"+viewer.nowLV+"pt");
		tLeft.setText(text);

		
		// The first totals use the pdata base alone; after any accepted press, the total is
		// rebuilt as base plus the pending amount.
		text = new String(app.main.mRes.getString(R.string.MAX_HP)+app.pdata[0]);
		max_hp.setText(text);
		text = new String(app.main.mRes.getString(R.string.MAX_MP)+app.pdata[1]);
		max_mp.setText(text);
		text = new String(app.main.mRes.getString(R.string.atk)+app.pdata[4]);
		atk.setText(text);
		text = new String(app.main.mRes.getString(R.string.def)+app.pdata[5]);
		def.setText(text);
		text = new String(app.main.mRes.getString(R.string.integrate)+app.pdata[6]);
		intl.setText(text);
		
		// The counters are shown as they already stand on the viewer, so pending points from
		// before this screen opened still appear and can be refunded.
		text = new String(""+viewer.backHP);
		add_hp.setText(text);
		text = new String(""+viewer.backMP);
		add_mp.setText(text);
		text = new String(""+viewer.backATK);
		add_atk.setText(text);
		text = new String(""+viewer.backDEF);
		add_def.setText(text);
		text = new String(""+viewer.backINT);
		add_intl.setText(text);

		// OKボタン
		bOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirmation is reported only through the shared menuStatus field; the counters
				// stay on the viewer as they are.
				Dungeon.app.menuStatus = 1;
				Dungeon.app.layout_main.removeView(myView);
			}			
		});

		// HP + ボタン
		pHP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each point adds two, so a press is allowed only while the shown value stays
				// at most 999.
				if(viewer.nowLV>=1&&app.pdata[0]+(viewer.backHP+1)*2<=999)
				{
					// Example: base 990 and backHP 0, the first press checks 990+2=992 ≤ 999 and
					// passes; the fifth would check 990+10=1000 and is refused, so at most four
					// points (total 998) go into HP.
					viewer.backHP++;
					// The guard above requires at least one point, so nowLV never drops below 0
					// here.
					viewer.nowLV--;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.MAX_HP);
					// The total is recomputed from base plus twice the counter rather than edited
					// from the shown text, so label and counter cannot drift apart.
					String text = new String(stemp+(app.pdata[0]+viewer.backHP*2));
					max_hp.setText(text);
					text = new String(""+viewer.backHP);
					add_hp.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		// MP + ボタン
		pMP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same cap rule as HP: the value grows by two per point and stays at most 999.
				if(viewer.nowLV>=1&& app.pdata[1]+(viewer.backMP+1)*2<=999)
				{
					viewer.backMP++;
					viewer.nowLV--;
					
					String stemp;
					stemp=app.main.mRes.getString(R.string.MAX_MP);
					String text = new String(stemp+(app.pdata[1]+viewer.backMP*2));
					max_mp.setText(text);
					text = new String(""+viewer.backMP);
					add_mp.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});

		// ATK + ボタン
		pATK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Attack, defense and intelligence grow by one per point; the strict < 999 lets
				// the total reach exactly 999, e.g. base 997 allows two presses, to 998 and 999.
				if(viewer.nowLV>=1&&app.pdata[4]+viewer.backATK<999)
				{
					viewer.backATK++;
					viewer.nowLV--;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.atk);
					// Same rebuild pattern as HP but without the factor of two.
					String text = new String(stemp+(app.pdata[4]+viewer.backATK));
					atk.setText(text);
					text = new String(""+viewer.backATK);
					add_atk.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		
		// DEF + ボタン
		pDEF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same one-per-point cap as attack, on pdata[5].
				if(viewer.nowLV>=1&&app.pdata[5]+viewer.backDEF<999)
				{
					viewer.backDEF++;
					viewer.nowLV--;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.def);
					String text = new String(stemp+(app.pdata[5]+viewer.backDEF));
					def.setText(text);
					text = new String(""+viewer.backDEF);
					add_def.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});

		// INT + ボタン
		pINT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same one-per-point cap as attack, on pdata[6].
				if(viewer.nowLV>=1&&app.pdata[6]+viewer.backINT<999)
				{
					viewer.backINT++;
					viewer.nowLV--;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.integrate);
					String text = new String(stemp+(app.pdata[6]+viewer.backINT));
					intl.setText(text);
					text = new String(""+viewer.backINT);
					add_intl.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});

		// HP - ボタン
		mHP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Minus only undoes pending points: the counter cannot go below 0 and the pdata
				// base is never reduced. Each refund returns the point to nowLV.
				if(viewer.backHP>0)
				{
					viewer.backHP--;
					viewer.nowLV++;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.MAX_HP);
					// Uses the same base plus twice the counter formula as the plus button, so
					// both paths show the same total for a given counter.
					String text = new String(stemp+(app.pdata[0]+viewer.backHP*2));
					max_hp.setText(text);
					text = new String(""+viewer.backHP);
					add_hp.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		// MP - ボタン
		mMP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refunds MP points under the same rule as HP, keeping the factor of two in the
				// displayed total.
				if(viewer.backMP>0)
				{
					viewer.backMP--;
					viewer.nowLV++;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.MAX_MP);
					String text = new String(stemp+(app.pdata[1]+viewer.backMP*2));
					max_mp.setText(text);
					text = new String(""+viewer.backMP);
					add_mp.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		// ATK - ボタン
		mATK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Attack, defense and intelligence refunds follow the same rule, with one per
				// point in the total.
				if(viewer.backATK>0)
				{
					viewer.backATK--;
					viewer.nowLV++;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.atk);
					String text = new String(stemp+(app.pdata[4]+viewer.backATK));
					atk.setText(text);
					text = new String(""+viewer.backATK);
					add_atk.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		// DEF - ボタン
		mDEF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(viewer.backDEF>0)
				{
					viewer.backDEF--;
					viewer.nowLV++;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.def);
					String text = new String(stemp+(app.pdata[5]+viewer.backDEF));
					def.setText(text);
					text = new String(""+viewer.backDEF);
					add_def.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
		// INT - ボタン
		mINT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(viewer.backINT>0)
				{
					viewer.backINT--;
					viewer.nowLV++;
				
					String stemp;
					stemp=app.main.mRes.getString(R.string.integrate);
					String text = new String(stemp+(app.pdata[6]+viewer.backINT));
					intl.setText(text);
					text = new String(""+viewer.backINT);
					add_intl.setText(text);
					stemp=app.main.mRes.getString(R.string.Left);
					text = new String(stemp+":"+viewer.nowLV+"pt");
					tLeft.setText(text);
				}
			}
		});
	
	}
}
