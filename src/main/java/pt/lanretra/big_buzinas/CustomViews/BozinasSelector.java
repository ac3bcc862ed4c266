/*
 * Supplies HorizontalListButtons with a list of ItemButton entries, one icon button per entry.
 * setList must run before the list is queried, because getCount, getItem, getItemId and getView
 * all read buttonList, which starts null.
 */
package pt.lanretra.big_buzinas.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import pt.lanretra.big_buzinas.R;
import pt.lanretra.big_buzinas.entitys.ItemButton;
import pt.lanretra.droidcomps.view.horizontalListButtons.HorizontalListButtons;

public class BozinasSelector extends HorizontalListButtons {
List<ItemButton> buttonList;


	public BozinasSelector(Context context) 
	{
		super(context);
	}

	public BozinasSelector(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	
	/**
	 * Replaces the backing list by reference, then calls refresh so the parent view can rebuild
	 * its buttons from the new list.
	 */
	public void setList(List<ItemButton> butonList)
	{
		this.buttonList = butonList;
		
		refresh();
	}
	

	@Override
	public int getCount() 
	{
		return buttonList.size();
	}

	public ItemButton getItem(int index) 
	{
	return buttonList.get(index);
	}


	@Override
	public int getItemId(int index) 
	{
		// The id reported for a position is the entry's own id field, not its index.
		return buttonList.get(index).id;
	}


	@Override
	public View getView(int index, LayoutInflater layoutInflater, ViewGroup father) 
	{
		
		ItemButton item=getItem(index);
		
		// attachToRoot is false, so the caller decides where the returned view goes. The layout's
		// root must be a LinearLayout or the cast fails.
		LinearLayout tempView=(LinearLayout) layoutInflater.inflate(R.layout.item_horizontal_list_buttons_top, father, false);
		
		((ImageView)tempView.findViewById(R.id.iv_icon)).setImageResource(item.icon);
		
		return tempView;
	}

	@Override
	public Integer getDrawableChecked() 
	{
		return R.drawable.circle_select;
	}
}
