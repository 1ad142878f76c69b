/*
 * Holds a GL texture name with its pixel width and height, and frees that name through a given
 * GL10 context.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class mTexture {
	public int width;
	public int height;
	public int texID;
	public String filename;
	
	//Constractor
	public mTexture(int ptr,int w,int h){
		texID=ptr;
		width=w;
		height=h;
	}
	
	//free textue
	public void delete(GL10 gl){
		int arr[]={texID};
		// A texture name of 0 or a null context skips the deletion.
		if(texID!=0 && gl!=null){
			gl.glDeleteTextures(1,arr,0);
		}
	}
	
}
