/*
 * Shows DataRecord items in a RecyclerView in two layouts, using each item's status both as the
 * view type and as the layout resource to inflate. Link cards show an icon, a title and an
 * optionally underlined address, and attach click listeners that receive the adapter, the item and
 * a colour. Text rows show a title aligned by the item's kind. openInCustomTab opens an address in
 * a custom tab, pinned to Chrome when it is installed.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.browser.customtabs.CustomTabsIntent;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.List;

public final class WebsAdapter extends RecyclerView.Adapter {
  // Método estático para abrir la URL en una pestaña personalizada
  public static
  void openInCustomTab( WebsAdapter adaptador , String url , int color ) {
    try {
      // Showing the shared loading dialog is best effort: a null or failing
      // MainActivity.loadingDialog is ignored and the tab still opens.
      MainActivity.loadingDialog.show();
    } catch ( Exception e ) {
      // El diálogo de carga es opcional
    }
    Uri exampleUrl = Uri.parse( url );
    CustomTabsIntent.Builder
          builder =
          new CustomTabsIntent.Builder();
        // When ColorPrefs reports the setting as activated, a fixed toolbar colour is used and the
        // color argument is ignored.
        builder.setToolbarColor( ColorPrefs.isActivated( adaptador.context ) ? Color.parseColor( "#240e48" ) : color );
        builder.setShowTitle( true );

        boolean isChromeInstalled = true;

        try {
        // getPackageInfo throws when the Chrome package is absent, which marks Chrome as not
        // installed.
        adaptador.context.getPackageManager().getPackageInfo( "com.android.chrome" , 0 );
      } catch ( Exception e ) {
        isChromeInstalled = false;
      }

      CustomTabsIntent customTabsIntent = builder.build();
      // Without the package pin the system picks any app that handles the link. A launch failure,
      // such as a disabled Chrome, shows a toast instead of crashing.
      if ( isChromeInstalled ) {
        customTabsIntent.intent.setPackage( "com.android.chrome" );
      }

      try {
        customTabsIntent.launchUrl( adaptador.context , exampleUrl );
      } catch ( Exception e ) {
        Toast.makeText( adaptador.context , "A ocurrido un Error.\nRevice que no " +
              "tenga deshabilitado el navegador Chrome" , Toast.LENGTH_SHORT ).show();
      }
  }

  public static final class WebItemHolder extends RecyclerView.ViewHolder {
    public final View root;
    public ImageView icon;
    public TextView titleView;
    public TextView urlView;
    public LinearLayout backgroundLayout;

    /**
     * For adpterweb all four views are looked up; for adpterwebtexto only titleView is, so icon,
     * urlView and backgroundLayout stay null in text rows.
     */
    public WebItemHolder( View view , int kind ) {
      super( view );
      root = view;
      if ( kind == (R.layout.adpterweb ) ) {
        icon = root.findViewById( R.id.imagen );
        titleView = root.findViewById( R.id.nombre );
        urlView = root.findViewById( R.id.url );
        backgroundLayout = root.findViewById( R.id.linearfondo );
      } else if ( kind == ( R.layout.adpterwebtexto ) ) {
        titleView = root.findViewById( R.id.text );
      }
    }
  }

  public final Context context;
  public final List < DataRecord > items;

  public
  WebsAdapter( FragmentActivity context , ArrayList items ) {
    this.context = context;
    this.items = items;
  }

  @Override
  public
  int getItemCount() {
    return this.items.size();
  }

  @Override
  public
  int getItemViewType( int position ) {
    // status must be a layout resource id, adpterweb or adpterwebtexto, because onCreateViewHolder
    // inflates it directly.
    return this.items.get( position ).status;
  }

  @Override
  public
  RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int kind ) {
    View
          adapterLayout =
          LayoutInflater.from( parent.getContext() ).inflate( kind , parent , false );
    return new WebItemHolder( adapterLayout , kind );
  }

  @Override
  public
  @SuppressLint ( "RtlHardcoded" )
  void onBindViewHolder( RecyclerView.ViewHolder holder , int position ) {
    WebItemHolder viewHolder = ( WebItemHolder ) holder;

    // Cargar animación para el elemento de la lista
    Animation
          anim =
          AnimationUtils.loadAnimation( this.context , R.anim.anim_recycler_item_show );
    viewHolder.root.startAnimation( anim );
    // The holder is marked non-recyclable, so RecyclerView does not return it to the view pool and
    // creates new holders instead.
    viewHolder.setIsRecyclable( false );

    // The item is read at the holder's current adapter position rather than through the position
    // argument.
    DataRecord firstTypeItem = this.items.get( viewHolder.getBindingAdapterPosition() );
    boolean isActivated = ColorPrefs.isActivated( this.context );

    int primaryTextColor;
    int secondaryTextColor;

    // Both branches yield white; the primary colour goes to text rows and the secondary colour to
    // the click listeners.
    if ( isActivated ) {
      primaryTextColor = Color.parseColor( "#ffffff" );
      secondaryTextColor = Color.parseColor( "#ffffff" );
    } else {
      primaryTextColor = Color.parseColor( "#ffffff" );
      secondaryTextColor = Color.parseColor( "#ffffff" );
    }


    switch ( firstTypeItem.status ) {
      case R.layout.adpterweb: {
        if ( isActivated ) {
          viewHolder.backgroundLayout.setBackgroundResource( R.drawable.desewebnuevo );
        } else {
          viewHolder.backgroundLayout.setBackgroundResource( R.drawable.desewebnuevo );
        }

        // Configurar el clic para abrir la URL en una pestaña personalizada
        viewHolder.backgroundLayout.setOnClickListener( new
              MisWebsClickListener( this , firstTypeItem , secondaryTextColor ) );

        // Establecer la imagen del ícono
        if ( firstTypeItem.kind != 0 ) {
          // A non-zero kind is used as a drawable resource. Otherwise an empty note gives a plain
          // circle shape, and any other note is loaded as an image URI.
          viewHolder.icon.setImageResource( firstTypeItem.kind );
        } else if ( firstTypeItem.note.equals( "" ) ) {
          viewHolder.icon.setImageResource( R.drawable.shapecirculo );
        } else {
          viewHolder.icon.setImageURI( Uri.parse( firstTypeItem.note ) );
        }

        // Establecer el título de la tarjeta
        viewHolder.titleView.setText( firstTypeItem.name );

        // Formatear la URL con subrayado si contiene "sursiva123"

        if ( firstTypeItem.code.contains( "sursiva123" ) ) {
          // A code containing the marker "sursiva123" is shown underlined with the marker removed,
          // so "abcsursiva123" becomes an underlined "abc".
          String url = firstTypeItem.code.replace( "sursiva123" , "" );
          SpannableString ss = new SpannableString( url );
          ss.setSpan( new UnderlineSpan() , 0 , ss.length() ,
                0 );
          viewHolder.urlView.setText( ss );
        } else {
          viewHolder.urlView.setText( firstTypeItem.code );
        }

        // Configurar el clic sobre la URL si el elemento tiene valor
        if ( !firstTypeItem.value.equals( "" ) ) {
          // The address click is wired only when value is non-empty, while the card click is
          // always set.
          viewHolder.urlView.setOnClickListener( new
                WebClickListener( this , firstTypeItem , secondaryTextColor ) );
        }

        break;
      }
      case R.layout.adpterwebtexto: {
        // Configurar el texto del título
        TextView textView = viewHolder.titleView;
        textView.setTextColor( primaryTextColor );
        textView.setText( firstTypeItem.name );

        // Alinear el texto según el tipo
        switch ( firstTypeItem.kind ) {
          // Kind 1 aligns left, 2 centres and 3 aligns right; any other value keeps the layout's
          // own gravity.
          case 1:
            viewHolder.titleView.setGravity( Gravity.CENTER_VERTICAL |
                  Gravity.LEFT );
            break;
          case 2:
            viewHolder.titleView.setGravity( Gravity.CENTER );
            break;
          case 3:
            viewHolder.titleView.setGravity( Gravity.CENTER_VERTICAL |
                  Gravity.RIGHT );
            break;
        }
        break;
      }
      default:
        break;
    }
  }
}
