/*
 * A CView subclass whose constructors, from code or from XML attributes, both pass 30, and which
 * exposes an owner field.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.util.AttributeSet;

import net.galbetro.mylib.hzlib.CView;

public class textCanvas extends CView {
	public myGLView owner;

	public textCanvas(Context app) {
		super(30, app);
	}
	
    public textCanvas(Context app,AttributeSet attributeSet){
        super(30,app,attributeSet);
    }

}
