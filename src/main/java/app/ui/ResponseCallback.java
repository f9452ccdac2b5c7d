/*
 * Handles Volley JSON responses for several requests, with the integer kind choosing the handler
 * and fixing what the untyped target and extra hold. Kinds 1 to 3 clean the raw JSON text and read
 * resp.resultado. On "ok" they fill the static DataNotifier.serviceData with Gson and save parts
 * of the response, the token or the entered credentials to DataNotifier's preferences. Kind 4
 * delegates to ServiceSyncTask, and any other kind checks for an app update. Progress dialogs are
 * dismissed here on failure and handed on to retryLoadServices or scheduleRetry on success.
 */
package app.ui;

import app.adapter.DataNotifier;
import app.adapter.ServiceSyncTask;
import app.adapter.OptionalObjectDeserializer;
import app.model.ClientInfo;
import app.model.LineInfo;
import app.model.OptionalObject;
import app.model.SessionData;
import app.model.UserInfo;
import app.update.UpdateInfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.mi_cubacel.MiCubacel;
import com.mellabex.bagdata.mi_cubacel.MiCubacelLoguadoNuevoActivity;
import com.mellabex.bagdata.nauta.WifiNautaTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseCallback implements Response.ErrorListener, Response.Listener {
    /**
     * Selects the handler in onResponse: 1 is login from MiCubacel, 2 is a login check from
     * MiCubacel.LoginCheckTask, 3 is a DataNotifier re-login, 4 is ServiceSyncTask, and anything
     * else is the WifiNautaTime update check.
     */
    public final int kind;
    /**
     * Receiver whose concrete type is fixed by kind; a mismatched pair fails with
     * ClassCastException at the first cast.
     */
    public final Object target;

    /**
     * A ProgressDialog for kinds 1 and 2, and a Boolean flag for the other kinds and for error
     * handling.
     */
    public final Object extra;

    @Override
    public final void onErrorResponse( VolleyError error ) {
        // Both casts are unconditional, so this error path works only for callbacks built with a
        // MainActivity target and a non-null Boolean extra; a null extra throws on unboxing.
        MainActivity mainActivity = ( MainActivity ) target;
        boolean showErrorToast = ( Boolean ) extra;

        ProgressDialog progressDialog = MainActivity.loadingDialog;

        Throwable th = error;
        th.printStackTrace();

        // A false flag shows the connection toast; true keeps the failure silent apart from the
        // stack trace.
        if ( !showErrorToast ) {
            Toast.makeText( mainActivity.getApplicationContext() , "Ocurrio un error , verifique " +
                    "su conexión" , Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public final void onResponse(Object response) {
        switch (kind) {
            case 1: {
                MiCubacel miCubacel = ( MiCubacel) target;
                ProgressDialog loadingDialog = ( ProgressDialog ) this.extra;
                JSONObject json = ( JSONObject  ) response;

                json.toString();
                // Cleans the JSON text before reparsing it. Quoted "NULL" or "null" and a bare
                // null followed by a comma become empty strings, and leftover null words are
                // deleted. Spaces become "_espacio_" and the "4G" key becomes "perfil4G". Example:
                // {"a":null,"b":"x y"} turns into {"a":"","b":"x_espacio_y"}. The order matters:
                // deleting bare null first would leave {"a":,"b":...}, which fails to parse.
                String jsonSharedResponse = json.toString()
                        .replace( "\"NULL\"" , "\"\"" )
                        .replace( "\"null\"" , "\"\"" )
                        .replace( "null," , "\"\"," )
                        .replace( "NULL," , "\"\"," )
                        .replace( "NULL" , "" )
                        .replace( "null" , "" )
                        .replace( " " , "_espacio_" )
                        .replace( "\"4G\":\"" , "\"perfil4G\":\"" )
                        .replace( "01:000:" , "" );

                try {
                    JSONObject
                            resp =
                            new JSONObject ( jsonSharedResponse ).getJSONObject( "resp" );
                    // getJSONObject and getString throw JSONException when "resp" or "resultado"
                    // is missing, and that lands in the catch below.
                    String resultado = resp.getString( "resultado" );
                    // "ok" continues the login. "errorCaptcha" and "error" get their own messages,
                    // and any other resultado is shown raw after "Error". Every failure branch
                    // dismisses the dialog.
                    if ( resp.getString( "resultado" ).equals( "ok" ) ) {

                        // Stores the cleaned text, not the original response, under
                        // "sharresponse".
                        DataNotifier.responsePrefs.edit()
                                .putString( "sharresponse" , jsonSharedResponse )
                                .apply();

                        // Registers the custom deserializer so OptionalObject fields inside
                        // SessionData are built by OptionalObjectDeserializer instead of plain
                        // Gson reflection.
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter( OptionalObject.class, new OptionalObjectDeserializer() );
                        Gson mapper = builder.create();


                        // serviceData must be assigned before the next line reads
                        // serviceData.token.
                        DataNotifier.serviceData = ( SessionData ) mapper.fromJson( resp.toString(), SessionData.class );
                        DataNotifier.tokenPrefs.edit()
                                .putString( "token" , DataNotifier.serviceData.token ).apply();

                        // Username, password and captcha text are read from the MiCubacel input
                        // fields at response time, and stored together with the captcha id used
                        // for the request.
                        DataNotifier.credentialsPrefs.edit()
                                .putString( "username" , miCubacel.usernameInput.getText().toString() )
                                .apply();
                        DataNotifier.credentialsPrefs.edit()
                                .putString( "password" , miCubacel.passwordInput.getText().toString() )
                                .apply();
                        DataNotifier.credentialsPrefs.edit()
                                .putString( "captchatext" , miCubacel.captchaInput.getText().toString() )
                                .apply();
                        DataNotifier.credentialsPrefs.edit()
                                .putString( "idRequest" , miCubacel.captchaId ).apply();

                        // user is deserialized again from the user object alone, replacing what
                        // the SessionData pass produced.
                        DataNotifier.serviceData.user = ( UserInfo ) mapper.fromJson( resp.getJSONObject( "user" ).toString(),
                                UserInfo.class );

                        // Resets the attempt counter and passes the still-open dialog to
                        // retryLoadServices; this branch does not dismiss it.
                        miCubacel.contadorintentos = 0;
                        miCubacel.retryLoadServices( loadingDialog );


                    } else if ( resultado.equals( "errorCaptcha" ) ) {

                        Toast.makeText( miCubacel , "Rectifique el captcha" , Toast.LENGTH_SHORT ).show();
                        loadingDialog.dismiss();
                    } else if ( resultado.equals( "error" ) ) {
                        Toast.makeText( miCubacel , "Error de usuario o contraseña" ,
                                Toast.LENGTH_SHORT ).show();
                        loadingDialog.dismiss();
                    }  else  {
                        Toast.makeText( miCubacel , "Error " + resultado , Toast.LENGTH_SHORT ).show();
                        loadingDialog.dismiss();
                    }

                } catch ( Exception e ) {
                    // Any parse or cast failure ends with a generic toast and a dismissed dialog.
                    e.printStackTrace();

                    Toast.makeText( miCubacel , "Error ocurio un error" , Toast.LENGTH_SHORT ).show();
                    loadingDialog.dismiss();
                    return;

                }

                return;
            }
            case 2: {
                MiCubacel.LoginCheckTask _this = (MiCubacel.LoginCheckTask) target;
                ProgressDialog progressDialog = ( ProgressDialog ) extra;
                JSONObject jsonObject = ( JSONObject ) response;

                jsonObject.toString();

                // Applies the same cleaning as kind 1, so keys such as "Servicios_espacio_móviles"
                // below match in their rewritten form.
                String cleanedResponse = jsonObject.toString()
                        .replace( "\"NULL\"" , "\"\"" )
                        .replace( "\"null\"" , "\"\"" )
                        .replace( "null," , "\"\"," )
                        .replace( "NULL," , "\"\"," )
                        .replace( "NULL" , "" )
                        .replace( "null" , "" )
                        .replace( " " , "_espacio_" )
                        .replace( "\"4G\":\"" , "\"perfil4G\":\"" )
                        .replace( "01:000:" , "" );

                try {
                    JSONObject
                            resp =
                            new JSONObject ( cleanedResponse ).getJSONObject( "resp" );
                    // A non-ok result shows the matching message, dismisses the dialog and stops
                    // without retrying.
                    if ( !resp.getString( "resultado" ).equals( "ok" ) ) {
                        if ( resp.getString( "resultado" ).equals( "errorCaptcha" ) ) {
                            Toast.makeText( _this.outer , "Rectifique el captcha" , Toast
                                    .LENGTH_SHORT ).show();
                        } else if ( resp.getString( "resultado" ).equals( "error" ) ) {
                            Toast.makeText( _this.outer , "Error de usuario o " +
                                    "contraseña" , Toast.LENGTH_SHORT ).show();
                        } else {
                            Toast.makeText( _this.outer , "Error " + resp.getString( "resultado" ) , Toast
                                    .LENGTH_SHORT ).show();
                        }
                        progressDialog.dismiss();
                        return;
                    }

                    // Data counts as complete when user.completado or user.servicios_actualizados
                    // equals the string "true"; otherwise control falls through to
                    // retryLoadServices. A missing flag throws, which also ends in
                    // retryLoadServices through the catch.
                    if ( resp.getJSONObject( "user" ).getString( "completado" ).equals(
                            "true" ) || resp.getJSONObject( "user" ).getString(
                            "servicios_actualizados" ).equals( "true" ) ) {
                        DataNotifier.responsePrefs.edit().putString( "sharresponse" ,
                                cleanedResponse ).apply();
                        // Unlike kind 1, this path uses the outer activity's jsonMapper, and it
                        // parses services and client separately from the user object.
                        DataNotifier.serviceData = ( SessionData ) _this
                                .outer.jsonMapper.fromJson( resp.toString() , SessionData.class );
                        DataNotifier.credentialsPrefs.edit().putString( "username" , _this
                                .outer.usernameInput.getText().toString() ).apply();
                        DataNotifier.credentialsPrefs.edit().putString( "password" , _this
                                .outer.passwordInput.getText().toString() ).apply();
                        DataNotifier.credentialsPrefs.edit().putString( "captchatext" , _this
                                .outer.captchaInput.getText().toString() ).apply();
                        DataNotifier.credentialsPrefs.edit().putString( "idRequest" , _this
                                .outer.captchaId ).apply();
                        DataNotifier.serviceData.user = ( UserInfo ) _this.outer.jsonMapper.fromJson( resp.getJSONObject( "user" ).toString() , UserInfo
                                .class );
                        DataNotifier.serviceData.user.services = ( OptionalObject ) _this.outer
                                .jsonMapper.fromJson( resp.getJSONObject( "user" )
                                        .getJSONObject( "Servicios" ).toString() , OptionalObject.class );
                        DataNotifier.serviceData.user.client = ( ClientInfo ) _this
                                .outer.jsonMapper.fromJson( resp.getJSONObject( "user" ).getJSONObject( "cliente" ).toString() , ClientInfo.class );

                        Iterator < String > iterator = resp.getJSONObject( "user" ).getJSONObject( "Servicios" ).keys();
                        while ( iterator.hasNext() ) {
                            String next = iterator.next();
                        }


                        // Each service section is copied as a raw JSONObject only when present; an
                        // absent section leaves that field untouched.
                        if ( resp.getJSONObject( "user" ).getJSONObject( "Servicios" ).has( "Servicios_espacio_móviles" ) ) {
                            DataNotifier.serviceData.user.services.mobileServices = resp.getJSONObject(
                                    "user" ).getJSONObject( "Servicios" ).getJSONObject( "Servicios_espacio_móviles" );
                        }
                        if ( resp.getJSONObject( "user" ).getJSONObject( "Servicios" ).has( "Navegación" ) ) {
                            DataNotifier.serviceData.user.services.navigation = resp
                                    .getJSONObject( "user" ).getJSONObject( "Servicios" )
                                    .getJSONObject( "Navegación" );
                        }
                        if ( resp.getJSONObject( "user" ).getJSONObject( "Servicios" ).has( "Correo_espacio_Nauta" ) ) {
                            DataNotifier.serviceData.user.services.corporateMail = resp.getJSONObject(
                                    "user" ).getJSONObject( "Servicios" ).getJSONObject( "Correo_espacio_Nauta" );
                        }
                        if ( resp.getJSONObject( "user" ).getJSONObject( "Servicios" ).has( "Telefonía_espacio_fija" ) ) {
                            DataNotifier.serviceData.user.services.landlinePhone = resp.getJSONObject(
                                    "user" ).getJSONObject( "Servicios" ).getJSONObject( "Telefonía_espacio_fija" );
                        }

                        JSONObject mobileServices = DataNotifier.serviceData.user.services.mobileServices;
                        try {
                            ArrayList arrayList = new ArrayList();
                            Iterator < String > it2 = mobileServices.keys();
                            while ( it2.hasNext() ) {
                                String next2 = it2.next();
                                arrayList.add( ( LineInfo ) _this.outer.jsonMapper.fromJson( mobileServices.getJSONObject( next2 ).getJSONObject( "perfil" ).toString() , LineInfo.class ) );
                            }
                        } catch ( Exception e2 ) {
                            e2.printStackTrace();
                        }

                        // Success dismisses the dialog, opens MiCubacelLoguadoNuevoActivity and
                        // finishes the login screen so back navigation does not return to it.
                        progressDialog.dismiss();
                        Intent intent = new Intent( "android.intent.action.VIEW" );
                        intent.setClass( _this.outer.getApplicationContext() , MiCubacelLoguadoNuevoActivity.class );
                        _this.outer.startActivity( intent );
                        _this.outer.finish();
                        return;
                    }
                    _this.outer.retryLoadServices( progressDialog );
                    return;

                } catch ( Exception e3 ) {
                    // Any exception after the result check, such as a missing "user" or
                    // "Servicios" object, retries through retryLoadServices instead of showing an
                    // error.
                    e3.printStackTrace();
                    _this.outer.retryLoadServices( progressDialog );
                    return;
                }
            }
            case 3: {
                DataNotifier dataNotifier = ( DataNotifier ) target;
                // Flag deciding whether this callback dismisses dataNotifier.progressDialog on
                // failure; on success it is forwarded to scheduleRetry.
                Boolean shouldCancelDialog = ( Boolean ) extra;
                JSONObject json = ( JSONObject ) response;

                json.toString();

                String cleaned = json.toString().replace( "\"NULL\"" , "\"\"" ).replace( "\"null\"" , "\"\"" ).replace( "null," , "\"\"," ).replace( "NULL," , "\"\"," ).replace( "NULL" , "" ).replace( "null" , "" ).replace( " " , "_espacio_" ).replace( "\"4G\":\"" , "\"perfil4G\":\"" ).replace( "01:000:" , "" );
                try {
                    JSONObject resp = new JSONObject ( cleaned ).getJSONObject( "resp" );
                    //Validación para saber si se autenticó correctamente o no
                    if ( resp.getString( "resultado" ).equals( "ok" ) ) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter( OptionalObject.class, new OptionalObjectDeserializer() );
                        Gson mapper = builder.create();

                        DataNotifier.serviceData = ( SessionData ) mapper.fromJson( resp.toString(), SessionData.class );

                        DataNotifier.tokenPrefs.edit().putString( "token" , DataNotifier.serviceData.token    ).apply();

                        DataNotifier.serviceData.user = ( UserInfo ) mapper.fromJson( resp.getJSONObject( "user" ).toString(), UserInfo.class );
                        // Resets the notifier's retry limit after a successful login, before
                        // scheduling the next step.
                        dataNotifier.retryLimit = 0;
                        dataNotifier.scheduleRetry( shouldCancelDialog );
                    } else if ( shouldCancelDialog ) {
                        // Reached when resultado is not "ok"; this case and any exception stay
                        // silent apart from this optional dismissal.
                        dataNotifier.progressDialog.dismiss();
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                    if ( shouldCancelDialog ) {
                        dataNotifier.progressDialog.dismiss();
                    }
                }
                return;
            }
            case 4:
                // Response handling for this kind lives in ServiceSyncTask.handleResponse, which
                // receives extra as its Boolean flag.
                ServiceSyncTask.handleResponse((ServiceSyncTask) target,(Boolean) extra, (JSONObject) response);
                return;
            default: {
                WifiNautaTime wifiNautaTime = ( WifiNautaTime ) target;
                Boolean showErrorToast = ( Boolean ) extra;
                JSONObject json = ( JSONObject ) response;

                json.toString();

                try {
                    // Expects an "elements" array of update records. Only the first element is
                    // compared, so the array's order decides which update is offered.
                    JSONArray jSONArray = json.getJSONArray( "elements" );
                    UpdateInfo
                            [] updateInfos =
                            ( UpdateInfo[] ) new Gson().fromJson( jSONArray.toString(),
                                    UpdateInfo[].class
                            );
                    try {
                        // The installed versionCode is compared with the first record's
                        // versionCode string parsed as an int. For installed 12 and "15" the
                        // dialog is built; for "12", or for an empty array, nothing happens.
                        int
                                versionCodeCurrent =
                                wifiNautaTime.getPackageManager().getPackageInfo(
                                        wifiNautaTime.getPackageName() , 0 ).versionCode;
                        if ( updateInfos.length > 0 && versionCodeCurrent < Integer.parseInt( updateInfos[0].versionCode ) ) {
                            UpdateInfo updateInfo = updateInfos[0];
                            wifiNautaTime.new UpdateDialog( wifiNautaTime , String.valueOf( updateInfos[0].versionCode ) ,
                                    updateInfo.versionName , updateInfo.date , updateInfo.size , updateInfo.notes , updateInfo.outputFile );
                        }
                        return;
                    } catch ( Exception e7 ) {
                        // A failed package lookup or a non-numeric versionCode shows the message
                        // and finishes the activity.
                        e7.printStackTrace();
                        Toast.makeText( wifiNautaTime , "Ocurrio un error" + e7.getMessage() , Toast.LENGTH_SHORT ).show();
                        wifiNautaTime.finish();
                        return;
                    }
                } catch ( Exception e6 ) {
                    // A missing "elements" array or a Gson failure shows the connection toast only
                    // when the flag is false, matching onErrorResponse.
                    e6.printStackTrace();
                    if ( !showErrorToast ) {
                        Toast.makeText( wifiNautaTime.getApplicationContext(),"Ocurrio un error , verifique su conexión",Toast.LENGTH_LONG ).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Arguments arrive as target, kind, extra, which differs from the field order.
     */
    public ResponseCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }


}
