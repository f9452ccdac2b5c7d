/*
 * Renders a list that mixes contact rows and section separator rows. Entries flagged isSeparator
 * show their label. The other entries show a number, a name and a photo fetched through
 * ContactPhotoResolver, with a person icon when there is no photo. Separator rows report view type
 * 1 and are disabled, so they can't be selected.
 */
package app.birthdays;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.bagdata.R;

import java.util.ArrayList;

import app.ui.ColorPrefs;

public final class ContactAdapter extends ArrayAdapter<ContactEntry> {
    public final int itemLayoutId;
	public final Context context;
    public final ContactPhotoResolver photoResolver;
   public final ArrayList<Integer> checkedPositions;

	@Override
	public final View getView(int item, View convertView, ViewGroup parent) {
        ContactEntry element = (ContactEntry) getItem(item);
        int type = getItemViewType(item);
		String phone = element.number;
		String name = element.name;
		LinearLayout result;
        // Only separator rows are returned from this LinearLayout. It wraps itemLayoutId or
        // R.layout.separator, depending on the view type, and a recycled convertView is reused as
        // it is.
        if ((convertView == null)) {
        	result = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService("layout_inflater");
            li.inflate(type == 0? itemLayoutId : R.layout.separator, result, true);
        } else {
        	result = (LinearLayout) convertView;
            checkedPositions.contains(item);
        }

		LayoutInflater li = (LayoutInflater)context.getSystemService("layout_inflater");
		// Contact rows are returned from this contact_list_item view, which is freshly inflated on
		// every call rather than taken from the recycled layout above.
		View viewName= li.inflate(R.layout.contact_list_item, null,true);
        if (type != 0) {
    		TextView tv = result.findViewById(R.id.textsepearatorr);
            tv.setText(element.label);
            return result;
        } else {
    		TextView tv = viewName.findViewById(R.id.numerodelcontatoabuu);
    		TextView tv1 = viewName.findViewById(R.id.nombredelapersonaavuscaa);
    		ImageView iv = viewName.findViewById(R.id.imagendelcontactobisss);

    		// getPhotoUri returns null for numbers with no matching contact. A null URI, or a URI
    		// with no photo behind it, leaves the ImageView without a drawable, and the check
    		// below catches that.
    		iv.setImageURI(this.photoResolver.getPhotoUri(phone));

    		if(iv.getDrawable() == null)
            {
	    		// The icon depends on ColorPrefs.isActivated: ic_personblanco when it returns
	    		// true, ic_person otherwise.
	    		if(ColorPrefs.isActivated(context))
	        	    iv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_personblanco));
        		else
	    		    iv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_person));
    		}

        	tv.setText(phone);

    		tv1.setText(name);
        }
        return viewName;
	}

	public ContactAdapter(Context context, ArrayList objects, ContactPhotoResolver photoResolver) {
		super(context, R.layout.contact_list_item, objects);
		this.itemLayoutId = R.layout.contact_list_item;
		this.context = context;
		this.photoResolver = photoResolver;

		checkedPositions = new ArrayList<>();
	}

	@Override
	public final boolean areAllItemsEnabled()
    {
        // Returning false tells ListView that some rows (the separators) are disabled, so it
        // consults isEnabled for each position.
        return false;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return (((ContactEntry)getItem(position)).isSeparator) ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Must stay 2 to match the two values getItemViewType returns (0 for a contact, 1 for a
        // separator), because ListView recycles views by type.
        return 2;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return !((ContactEntry)getItem(position)).isSeparator;
    }
}
