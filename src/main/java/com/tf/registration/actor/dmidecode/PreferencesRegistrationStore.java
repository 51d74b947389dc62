/*
 * Persists registration data with java.util.prefs under a per-user node selected by the
 * tfo.nag.level system property. load and save map the six hardware fields of a DmiRegistration to
 * keys of the same names. The term, the first execution date and the EULA flag are stored as
 * strings in the same node. Every accessor fetches the node again through activationPreferences,
 * and every setter flushes after writing.
 */
package com.tf.registration.actor.dmidecode;

import com.tf.registration.RegistrationInfo;
import com.tf.registration.RegistrationStore;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

@SuppressWarnings("nls")
public class PreferencesRegistrationStore extends RegistrationStore {

	private static final String firstExecutionDateKey = "firstexecutiondate";
	private static final String termKey = "term";
	private static final String eulaKey = "eula";

	@Override
	public RegistrationInfo load() throws IOException {
		final Preferences preferences = activationPreferences();
		final String vendor = preferences.get("vendor", "");
		final String model = preferences.get("model", "");
		final String hwidType = preferences.get("hwid-type", "");
		final String hwId = preferences.get("hwid", "");
		final String boardVendor = preferences.get("board-vendor", "");
		final String boardModel = preferences.get("board-model", "");

		// Any missing or empty value makes load return null, so a partly stored record counts as
		// no registration.
		if (vendor.equals("") || model.equals("") || hwidType.equals("") || hwId.equals("") || boardVendor.equals("") || boardModel.equals("")) {
			return null;
		}

		// The first constructor argument is always an empty string and is not read from storage.
		return new DmiRegistration("", vendor, model, hwidType, hwId, boardVendor, boardModel);
	}

	@Override
	protected void save(RegistrationInfo info) throws IOException {
		// The cast requires a DmiRegistration; any other RegistrationInfo type raises
		// ClassCastException.
		final DmiRegistration regInfo = (DmiRegistration) info;
		final String vendor = regInfo.getVendor();
		final String model = regInfo.getModel();
		final String hwidType = regInfo.getHwidType();
		final String hwId = regInfo.getHwid();
		final String boardVendor = regInfo.getBoardVendor();
		final String boardModel = regInfo.getBoardModel();

		final Preferences preferences = activationPreferences();
		preferences.put("vendor", vendor);
		preferences.put("model", model);
		preferences.put("hwid-type", hwidType);
		preferences.put("hwid", hwId);
		preferences.put("board-vendor", boardVendor);
		preferences.put("board-model", boardModel);

		try {
			// Here a flush failure reaches the caller as IOException with the original as cause,
			// unlike the setters below, which print it and return normally.
			preferences.flush();
		} catch (BackingStoreException e) {
			final IOException ioException = new IOException("BackingStoreException on save registration infomation.");
			ioException.initCause(e);
			throw ioException;
		}
	}

	// Activation node for the current nag level
	private static final Preferences activationPreferences() {
		// The last path segment is the tfo.nag.level property, so each level keeps its own set of
		// values.
		return Preferences.userRoot().node("/ThinkFree").node("activation").node(System.getProperty("tfo.nag.level"));
	}

	@Override
	public int getTerm() throws IOException {
		// A missing term reads as 0; a stored value that is not an integer makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf(activationPreferences().get(termKey, String.valueOf(0)));
	}

	@Override
	public Date getFirstExecutionDate() throws IOException {
		String firstExecutionDate = activationPreferences().get(firstExecutionDateKey, null);
		Date date = null;
		if (firstExecutionDate != null) {
			try {
				// Parses with the same long English date format that setFirstExecutionDate writes,
				// so the stored date keeps the day but not the time of day.
				DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);
				date = df.parse(firstExecutionDate);
			} catch (ParseException e) {
				// An unparsable value is printed and yields null, the same result as when no date
				// is stored.
				e.printStackTrace();
			}

		}

		return date;
	}

	@Override
	public void setTerm(int term) throws IOException {
		Preferences preferences = activationPreferences();
		preferences.put(termKey, String.valueOf(term));
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFirstExecutionDate(Date value) throws IOException {
		final Preferences preferences = activationPreferences();
		final DateFormat dateForamt = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);

		preferences.put(firstExecutionDateKey, dateForamt.format(value));

		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEulaAccepted() throws IOException {
		// An absent value, or any value other than true ignoring case, reads as false.
		boolean result = Boolean.parseBoolean(activationPreferences().get(eulaKey, "false"));
		return result;
	}

	@Override
	public void setEulaAccepted(boolean accepted) throws IOException {
		final Preferences preferences = activationPreferences();
		preferences.put(eulaKey, (accepted ? "true" : "false"));
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

}
