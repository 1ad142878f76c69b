/*
 * Each SubView becomes the app's current sub view, is added to its list and disables touch on its
 * parent. eventBack removes its view, restores the parent as current, reloads it and re-enables
 * touch.
 */
package net.galbetro.dungeon;

import android.view.View;

public class SubView{
	public View myView;
	public SubView parentView;
	public boolean fTouch = true;
	public SubView(SubView parent){
		fTouch = true;
		Dungeon.app.mSubView = this;
		Dungeon.app.subViewList.add(this);
		parentView = parent;
		if(parent != null) parentView.fTouch = false;
	}
	public void reload(){
	}
	public boolean eventBack(){
		System.out.println("subview_super_eventBack()");
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.subViewList.remove(this);
		Dungeon.app.mSubView = parentView;
		if(parentView != null){
			parentView.reload();
			parentView.fTouch = true;
		}
		return false;
	}
}
