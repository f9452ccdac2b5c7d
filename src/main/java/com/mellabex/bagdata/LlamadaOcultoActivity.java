/*
 * Picks a phone contact and calls its number behind a fixed prefix. onCreate requests CALL_PHONE
 * when it is missing, and both the permission callback and the already-granted branch open the
 * same phone picker. onActivityResult keeps the digit characters among the first sixteen
 * characters of the chosen number. It accepts eight digits starting 5 or 63, or certain ten- and
 * fourteen-digit forms cut down to eight, and shows a toast otherwise. A call starts only if the
 * permission is held at that point, and the activity finishes after any result.
 */
package com.mellabex.bagdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.ToastUtil;
import app.qr.AppUtils;

public class LlamadaOcultoActivity extends AppCompatActivity {

	/**
	 * The picker result comes back to onActivityResult under code 1, and the permission answer
	 * comes back to onRequestPermissionsResult under code 1000.
	 */
	private final int REQ_CODE_PICK_CONTACT = 1;
	private final int REQUEST_CALL_PERMISSION = 1000;

	/**
	 * These hold single-character strings read from the digit string by the fourteen- and
	 * ten-digit checks, and each check overwrites them.
	 */
	public String firstDigit , secondDigit , thirdDigit , fourthDigit , fifthDigit , sixthDigit;
	public String twelfthDigit , thirteenthDigit;
	public String lineaTemporal = "";
	public final Intent callIntent = new Intent();
	/**
	 * cadenaTelefonica starts empty and is set only when a number is accepted, so if it stays
	 * empty no call is started.
	 */
	public String cadenaTelefonica = "", phoneNumber = "";
	public SharedPreferences destroyPrefs;
	/**
	 * errorMsg is shown for a rejected prefix or length, and errorMsgShort only when fewer than
	 * eight digits remain.
	 */
	public String errorMsg = "Numero erroneo";
	public String errorMsgShort = "            Cuidado ..\n Faltan caracteres o su número seleccionado no es un número de telefonia móvil  ";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llamada_oculto);

		destroyPrefs = getSharedPreferences("Share_Destroy", Context.MODE_PRIVATE);

		// Both branches reach the picker. If the permission is missing, onRequestPermissionsResult
		// opens it after the user answers; otherwise it opens right away.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
				PackageManager.PERMISSION_DENIED) {
			// Permission is not granted
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CALL_PHONE},
					REQUEST_CALL_PERMISSION);
		}
		else {
			Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
			// The phone content type makes the returned Uri point at a phone row, whose "data1"
			// column is read below as the number.
			i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(i, REQ_CODE_PICK_CONTACT);
		}
	}

	@SuppressLint("Recycle")
	@Override
	public final void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Any other request code or a cancelled pick skips straight to finish().
		if (_requestCode == REQ_CODE_PICK_CONTACT) {
			if (_resultCode == RESULT_OK) {
				Uri contactData = _data.getData();
				Cursor cursor = null;
				if (contactData != null) {
					cursor = getContentResolver().query(contactData, null, null, null, null);
				}
				if (cursor.moveToFirst()) {
					cursor.getColumnIndex("display_name");
					// data1 holds the number as the contact stores it, which may include spaces,
					// dashes or a leading plus.
					String seleccionado = cursor.getString(cursor.getColumnIndex("data1"));
					phoneNumber = "";
					// Each nested level takes one position, 0 through 15, through appendCharAt and
					// appends it to phoneNumber only if it equals "0" to "9". No position past 15
					// is tested, so phoneNumber never exceeds sixteen digits. For example, "+53 5
					// 123-4567" becomes "5351234567".
					if (seleccionado.length() > (0)) {
						lineaTemporal = AppUtils.appendCharAt(seleccionado, (0), new StringBuilder(""), "");
						if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
							phoneNumber = phoneNumber + lineaTemporal;
						}
						if (seleccionado.length() > (1)) {
							lineaTemporal = AppUtils.appendCharAt(seleccionado, (1), new StringBuilder(""), "");
							if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
								phoneNumber = phoneNumber + lineaTemporal;
							}
							if (seleccionado.length() > (2)) {
								lineaTemporal = AppUtils.appendCharAt(seleccionado, (2), new StringBuilder(""), "");
								if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
									phoneNumber = phoneNumber + lineaTemporal;
								}
								if (seleccionado.length() > (3)) {
									lineaTemporal = AppUtils.appendCharAt(seleccionado, (3), new StringBuilder(""), "");
									if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
										phoneNumber = phoneNumber + lineaTemporal;
									}
									if (seleccionado.length() > (4)) {
										lineaTemporal = AppUtils.appendCharAt(seleccionado, (4), new StringBuilder(""), "");
										if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
											phoneNumber = phoneNumber + lineaTemporal;
										}
										if (seleccionado.length() > (5)) {
											lineaTemporal = AppUtils.appendCharAt(seleccionado, (5), new StringBuilder(""), "");
											if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
												phoneNumber = phoneNumber + lineaTemporal;
											}
											if (seleccionado.length() > (6)) {
												lineaTemporal = AppUtils.appendCharAt(seleccionado, (6), new StringBuilder(""), "");
												if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
													phoneNumber = phoneNumber + lineaTemporal;
												}
												if (seleccionado.length() > (7)) {
													lineaTemporal = AppUtils.appendCharAt(seleccionado, (7), new StringBuilder(""), "");
													if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
														phoneNumber = phoneNumber + lineaTemporal;
													}
													if (seleccionado.length() > (8)) {
														lineaTemporal = AppUtils.appendCharAt(seleccionado, (8), new StringBuilder(""), "");
														if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
															phoneNumber = phoneNumber + lineaTemporal;
														}
														if (seleccionado.length() > (9)) {
															lineaTemporal = AppUtils.appendCharAt(seleccionado, (9), new StringBuilder(""), "");
															if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																phoneNumber = phoneNumber + lineaTemporal;
															}
															if (seleccionado.length() > (10)) {
																lineaTemporal = AppUtils.appendCharAt(seleccionado, (10), new StringBuilder(""), "");
																if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																	phoneNumber = phoneNumber + lineaTemporal;
																}
																if (seleccionado.length() > (11)) {
																	lineaTemporal = AppUtils.appendCharAt(seleccionado, (11), new StringBuilder(""), "");
																	if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																		phoneNumber = phoneNumber + lineaTemporal;
																	}
																	if (seleccionado.length() > (12)) {
																		lineaTemporal = AppUtils.appendCharAt(seleccionado, (12), new StringBuilder(""), "");
																		if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																			phoneNumber = phoneNumber + lineaTemporal;
																		}
																		if (seleccionado.length() > (13)) {
																			lineaTemporal = AppUtils.appendCharAt(seleccionado, (13), new StringBuilder(""), "");
																			if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																				phoneNumber = phoneNumber + lineaTemporal;
																			}
																			if (seleccionado.length() > (14)) {
																				lineaTemporal = AppUtils.appendCharAt(seleccionado, (14), new StringBuilder(""), "");
																				if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																					phoneNumber = phoneNumber + lineaTemporal;
																				}
																				if (seleccionado.length() > (15)) {
																					lineaTemporal = AppUtils.appendCharAt(seleccionado, (15), new StringBuilder(""), "");
																					if (lineaTemporal.equals("0") || lineaTemporal.equals("1") || lineaTemporal.equals("2") || lineaTemporal.equals("3") || lineaTemporal.equals("4") || lineaTemporal.equals("5") || lineaTemporal.equals("6") || lineaTemporal.equals("7") || lineaTemporal.equals("8") || lineaTemporal.equals("9")) {
																						phoneNumber = phoneNumber + lineaTemporal;
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					
					// Eight digits are accepted as they are when they start with 5 or with 63, as
					// in "51234567"; any other eight-digit start is rejected.
					if (phoneNumber.length() == (8)) {
						String firstChar = AppUtils.appendCharAt(phoneNumber, (0), new StringBuilder(""), "");
						String secondChar = AppUtils.appendCharAt(phoneNumber, (1), new StringBuilder(""), "");
						if (firstChar.equals("5") || (firstChar.equals("6") && secondChar.equals("3"))) {
							cadenaTelefonica = phoneNumber;
						}
						else {
							ToastUtil.showToast(getApplicationContext(), errorMsg);
						}
					}
					else {
						// Fifteen or sixteen digits, the only lengths above fourteen that can
						// occur, are rejected at once.
						if (phoneNumber.length() >= (15)) {
							ToastUtil.showToast(getApplicationContext(), errorMsg);
						}
						else {
							// Fourteen digits must start 9953, followed by 5 or 63, and have 9 at
							// positions 12 and 13. Because && binds tighter than ||, the
							// sixth-digit test applies only when the fifth digit is 6.
							if (phoneNumber.length() == (14)) {
								firstDigit = AppUtils.appendCharAt(phoneNumber, (0), new StringBuilder(""), "");
								secondDigit = AppUtils.appendCharAt(phoneNumber, (1), new StringBuilder(""), "");
								thirdDigit = AppUtils.appendCharAt(phoneNumber, (2), new StringBuilder(""), "");
								fourthDigit = AppUtils.appendCharAt(phoneNumber, (3), new StringBuilder(""), "");
								fifthDigit = AppUtils.appendCharAt(phoneNumber, (4), new StringBuilder(""), "");
								sixthDigit = AppUtils.appendCharAt(phoneNumber, (5), new StringBuilder(""), "");
								twelfthDigit = AppUtils.appendCharAt(phoneNumber, (12), new StringBuilder(""), "");
								thirteenthDigit = AppUtils.appendCharAt(phoneNumber, (13), new StringBuilder(""), "");
								if ((firstDigit.equals("9") && secondDigit.equals("9") && thirdDigit.equals("5") && fourthDigit.equals("3") && (fifthDigit.equals("5") || fifthDigit.equals("6") && sixthDigit.equals("3"))) && (twelfthDigit.equals("9") && thirteenthDigit.equals("9"))) {
									// The builder holds positions 4 to 10 and position 11 is
									// passed in. So "99535123456799" uses positions 4 to 11,
									// "51234567".
									cadenaTelefonica = AppUtils.appendCharAt(phoneNumber, (11), new StringBuilder("").append(phoneNumber.charAt(4)).append(phoneNumber.charAt(5)).append(phoneNumber.charAt(6)).append(phoneNumber.charAt(7)).append(phoneNumber.charAt(8)).append(phoneNumber.charAt(9)).append(phoneNumber.charAt(10)), "");
								}
								else {
									ToastUtil.showToast(getApplicationContext(), errorMsg);
								}
							}
							else {
								// Ten digits must start 53 or 99 and then continue with 5 or 63,
								// so "5351234567" passes while "5371234567" is rejected.
								if (phoneNumber.length() == (10)) {
									firstDigit = AppUtils.appendCharAt(phoneNumber, (0), new StringBuilder(""), "");
									secondDigit = AppUtils.appendCharAt(phoneNumber, (1), new StringBuilder(""), "");
									thirdDigit = AppUtils.appendCharAt(phoneNumber, (2), new StringBuilder(""), "");
									fourthDigit = AppUtils.appendCharAt(phoneNumber, (3), new StringBuilder(""), "");
									if ((firstDigit.equals("5") && secondDigit.equals("3") || firstDigit.equals("9") && secondDigit.equals("9")) && (thirdDigit.equals("5") || thirdDigit.equals("6") && fourthDigit.equals("3"))) {
										// Positions 2 to 8 go into the builder and position 9 is
										// passed in, so "5351234567" uses positions 2 to 9,
										// "51234567".
										cadenaTelefonica = AppUtils.appendCharAt(phoneNumber, (9), new StringBuilder("").append(phoneNumber.charAt(2)).append(phoneNumber.charAt(3)).append(phoneNumber.charAt(4)).append(phoneNumber.charAt(5)).append(phoneNumber.charAt(6)).append(phoneNumber.charAt(7)).append(phoneNumber.charAt(8)), "");
									}
									else {
										ToastUtil.showToast(getApplicationContext(), errorMsg);
									}
								}
								else {
									// Fewer than eight digits gets the missing-characters message,
									// while 9, 11, 12 or 13 digits gets the plain error.
									if (phoneNumber.length() < (8)) {
										ToastUtil.showToast(getApplicationContext(), errorMsgShort);
									}
									else {
										ToastUtil.showToast(getApplicationContext(), errorMsg);
									}
								}
							}
						}
					}
					// An empty string here means every branch above rejected the number or none
					// set it.
					if (!cadenaTelefonica.equals("")) {
						callIntent.setAction(Intent.ACTION_CALL);
						// The accepted eight digits follow the fixed percent-encoded prefix inside
						// the tel: Uri.
						callIntent.setData(Uri.parse(new StringBuilder().append("tel:%2331%23").append(cadenaTelefonica).toString()));
						// Checked again because the user may have denied the permission earlier;
						// in that case no call is made and no message is shown.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(callIntent);
						}
					}
				}
				cursor.close();
				
			}
		}
		// This runs after every result, picked or cancelled, so the activity does not stay open
		// once the picker returns.
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// It sets the same "destrui" flag as the other activities, through the preferences opened
		// in onCreate.
		AppUtils.savePreference(destroyPrefs, "destrui_key", "destrui");
	}

	@Override
	public final void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// The picker opens whatever the user answered, and a denial is caught later by the
		// permission check before startActivity.
		if (_requestCode == REQUEST_CALL_PERMISSION) {
			Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
			i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(i, REQ_CODE_PICK_CONTACT);
		}
	}

}
