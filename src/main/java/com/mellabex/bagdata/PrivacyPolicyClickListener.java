/*
 * Shows the privacy-policy dialog from MainActivity's drawer and closes the app if the user
 * rejects it. A new AlertDialog.Builder is stored in mainActivity.privacyDialogBuilder on every
 * click, so no settings from earlier dialogs carry over. The icon follows the "a" theme
 * preference. The neutral button only closes the dialog, and the positive button finishes this
 * activity and the ones below it in the task that share its affinity.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.privacyDialogBuilder = new AlertDialog.Builder(mainActivity);
        mainActivity.privacyDialogBuilder.setTitle("« Política de privacidad »");

        // A missing "a" preference reads as "" and so selects the ic_privacy_negro icon.
        if (mainActivity.themePrefs.getString("a", "").equals("1")) {
            mainActivity.privacyDialogBuilder.setIcon(R.drawable.ic_privacy);
        } else {
            mainActivity.privacyDialogBuilder.setIcon(R.drawable.ic_privacy_negro);
        }

        // The text is one literal, with blank lines separating its sections. It covers data
        // handling, outside services, each requested permission, links and contact details, and it
        // has to be edited here to change what the dialog shows.
        mainActivity.privacyDialogBuilder.setMessage("Estudio Ejemplo proporciona BAGData como una aplicación para Android plenamente funcional y gratuita, que facilita la gestión de servicios proporcionados por ETECSA para la telefonía móvil en su modalidad de prepago.\n\nEsta sección informa a los usuarios sobre nuestra política para la recopilación, el uso y la divulgación de información personal. De utilizarse la aplicación, se acepta implícitamente dicha política.\n\n• Recogida y tratamiento de datos de carácter personal \n\nBAGData solo registra las información que el usuario desee guardar para una mayor experiecia y rapidez en los servicios brindados en un sistema de base de datos interno del móvil , el cual se borra manualmente por el usuario y al desintalar la aplicación.\n\n• Divulgación a terceros o envío de información personal\n\nBAGData no envía información personal alguna.\n\n• Proveedores de servicios\n\nPara realizar sus funciones, BAGData envía códigos USSD a ETECSA  o Accede a la página de Nauta con el único propósito de interactuar con el servicio. Algunas de las funciones que la aplicación facilita pueden requerir del uso de un código de seguridad, pero esto es un requerimiento exclusivamente del propio servicio de ETECSA. Estudio Ejemplo no se responsabiliza por la forma en que ETECSA recopile, almacene y utilice la información enviada.\n\n• Permisos\n\n→ Realizar y administrar llamadas telefónicas con el único propósito de marcar los códigos USSD necesarios para interactuar con el servicio. No se requiere de ningún otro permiso especial.\n\n→ Envío de SMS con el propósito de enviar el pedido de información sobre si existe o no ofertas y para concocer las tarifas vigentes.\n\n→ Ubicación para su posición en el mapa y el funcionamiento del apartado MiLinea dentro de la aplicación (puede conocer sobre el funcionamiento de este apartado en la info que en el se muestra); y además este permiso debe ser otorgado a la aplicación para el funcionamiento del widget de la pantalla principal que brinda información sobre la red.\n\n→ Lectura y escritura del almacenamiento para posibilitar la descarga de los archivos desde el navegador de nuestra app ; conocer las características de su almacenamiento en la sección Mi Móvil ; las búsqueda de las base de datos guardadas de sus webs , cumpleaños , tus ubicaciones  ; poder selecionar fotos desde la galería para el escaner de códigos de barra y QR ; la busqueda de el mapa y de tonos .\n\n→ Lectura de los contactos para posibilitar la búsqueda de llamadas entrantes y notificar quien llama con 99 .\n\n→ Lectura de los registros de llamada para posibilitar tener el mini registro de llamada dentro de la app y que el usuario realice llamadas más rápidas .\n\n→ Permiso de acceso a la cámara para poder scaner los códigos de barra y QR.\n\n→ Permiso de acceso al micrófono para poder escuchar el audio del reconocimiento de voz.\n\n• Enlaces a otros sitios\n\nBAGData contiene enlaces a varios sitios de posible interés. Si utiliza estos enlaces, será dirigido a tales sitios, que no son operados por Estudio Ejemplo. No tenemos control ni asumiremos responsabilidad alguna por el contenido, o las políticas de privacidad de ninguno de estos sitios o servicios. Por tanto, si tiene dudas sobre tales sitios, recomendamos que revise las políticas de privacidad que estos proporcionen.\n\n• Cambios a esta política de privacidad\n\nEstudio Ejemplo podría actualizar en el futuro su política de privacidad, de ser necesario. Recomendamos que al actualizar a una nueva versión de BAGData, revise las políticas de privacidad incluídas.\n\n• Contacto\n\nSi tiene alguna duda o sugerencia en relación a nuestra política de privacidad, no dude en contactarnos a soporte@contacto.example\n\nÚltima actualización: 10 ene. 2023");

        /**Si se da en aceptar el diálogo se cierra automáticamente*/
        mainActivity.privacyDialogBuilder.setNeutralButton("Acepto", new PrivacyAcceptListener());

        // Rejecting is the only path that closes the app; leaving the dialog with back or an
        // outside tap keeps the app running, since the builder stays cancelable.
        mainActivity.privacyDialogBuilder.setPositiveButton("No acepto", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // finishAffinity finishes this activity and every activity below it in the current
                // task that shares its affinity.
                mainActivity.finishAffinity();
            }
        });

        // show() does not block, so the drawer closes right away while the dialog stays on screen.
        mainActivity.privacyDialogBuilder.create().show();
        mainActivity.drawerLayout.closeDrawers();
    }
}
