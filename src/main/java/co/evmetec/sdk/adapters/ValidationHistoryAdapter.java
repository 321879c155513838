package co.evmetec.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.evmetec.sdk.HOFormatter;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.hravkav.TransferContract;
import co.evmetec.sdk.hravkav.TransferContract.Event;
import co.evmetec.sdk.network.busnear.TrainStation;
import co.evmetec.sdk.network.v1.AgencyV1;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * An adapter showing the events of a transfer contract, pairing entries with their exits.
 * 
 */
public class ValidationHistoryAdapter extends BaseAdapter {

	/**
	 * An adapter view holder.
	 */
	static class ValidationHolder {
		final TextView titleView;;
		final TextView text1View;;
		final TextView text2View;;
		final TextView dateText1View;
		final TextView dateText2View;
		final TextView priceView;
		final TextView fareCodeView;
		final TextView operatorView;

		/**
		 * Pull references to the held views out of the view hierarchy and put them in the holder for easy reference later.
		 * 
		 * 
		 * @param rowView
		 *            The row view.
		 */
		ValidationHolder(View rowView) {
			this.titleView = (TextView) rowView.findViewById(ResourceIds.title);
			this.text1View = (TextView) rowView.findViewById(ResourceIds.text1);
			this.text2View = (TextView) rowView.findViewById(ResourceIds.text2);
			this.dateText1View = (TextView) rowView.findViewById(ResourceIds.dateText1);
			this.dateText2View = (TextView) rowView.findViewById(ResourceIds.dateText2);
			this.priceView = (TextView) rowView.findViewById(ResourceIds.farePrice);
			this.fareCodeView = (TextView) rowView.findViewById(ResourceIds.fareCode);
			this.operatorView = (TextView) rowView.findViewById(ResourceIds.operatorName);
		}

		/**
		 * Hide the TextView if the text is null, and show it otherwise.
		 * 
		 * @param view
		 *            The TextView.
		 * @param text
		 *            Text to put in the TextView.
		 */
		void setTextOrHide(TextView view, String text) {
			view.setText(text);
			// Hide the TextView if the text is null.
			view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}

		/**
		 * Set the text of the first date-time field.
		 * 
		 * @param text
		 *            The formatted date-time, or null to hide the field.
		 */
		void setDateText1(String text) {
			setTextOrHide(dateText1View, text);
		}

		/**
		 * Set the text of the second date-time field.
		 * 
		 * @param text
		 *            The formatted date-time, or null to hide the field.
		 */
		void setDateText2(String text) {
			setTextOrHide(dateText2View, text);
		}

		/**
		 * Set the holder's fare code and show/hide it depending on whether the code is available.
		 * 
		 * @param fareCode
		 *            The formatted fare code, or null to hide the field.
		 */
		void setFareCode(String fareCode) {
			setTextOrHide(fareCodeView, fareCode);
		}

		/**
		 * @param price
		 *            The formatted price, or null to hide the field.
		 */
		void setPrice(String price) {
			setTextOrHide(priceView, price);
		}

		/**
		 * @param text
		 *            The entry description, or null to hide the field.
		 */
		void setText1(String text) {
			setTextOrHide(text1View, text);
		}

		/**
		 * @param text
		 *            The exit description, or null to hide the field.
		 */
		void setText2(String text) {
			setTextOrHide(text2View, text);
		}
	}

	/**
	 * One display row: an exit with the entry paired to it, or one event on its own. setContract
	 * always sets at least one of the two.
	 */
	static class ValidationEntry {
		Event entryEvent;
		Event exitEvent;

		public ValidationEntry() {
		}

		/**
		 * The exit event's value wins when both are present; 0 when neither is.
		 */
		public int getLineNumber() {
			if (exitEvent != null)
				return exitEvent.lineNumber;
			else if (entryEvent != null)
				return entryEvent.lineNumber;
			return 0;
		}

		int getTransportType() {
			if (exitEvent != null)
				return exitEvent.transportType;
			else if (entryEvent != null)
				return entryEvent.transportType;
			return 0;
		}

		/**
		 * True for any row with an exit, or a lone entry of type 1. A row for which this is false
		 * has no exit event but always has an entry event.
		 */
		boolean isCompleteRide() {
			if (exitEvent != null)
				return true;

			// an entry event on its own also counts as a ride
			if (entryEvent != null && entryEvent.eventType == 1)
				return true;

			return false;
		}

	}

	private ArrayList<AgencyV1> agencies;
	/**
	 * FULL date plus MEDIUM time in the default locale. Event times are read as epoch
	 * milliseconds.
	 */
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
	private ArrayList<ValidationEntry> entries;
	private ArrayList<TrainStation> stations;
	private TransferContract contract;

	/**
	 * Format the time of the entry event at the given position.
	 *
	 * @param ctx Context to one or more views.
	 * @param position This adapter object's position.
	 * @return The formatted time, or null if there is no entry event.
	 */
	private String formatEntryTime(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		Event entryEvent = entryExit.entryEvent;
		if (entryEvent != null) {
			long time = entryEvent.time;
			return dateFormat.format(new Date(time));
		}

		return null;
	}

	private String formatExitTime(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		if (entryExit.exitEvent == null)
			return null;

		long time = entryExit.exitEvent.time;
		return dateFormat.format(new Date(time));
	}

	/**
	 * Format the price of the entry event at the given position.
	 *
	 * @param ctx Context to one or more views.
	 * @param position This adapter object's position.
	 * @return The formatted price, or null if there is no entry event or no price.
	 */
	private String formatFare(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		Event entryEvent = entryExit.entryEvent;
		if (entryEvent == null)
			return null;

		// When ettA is 6, prices go through HOFormatter as ILS; otherwise the raw number is shown.
		// Type 9 is shown unsigned and every other type gets a leading "-", e.g. 500 becomes
		// "-500". A zero price hides the field.
		if (contract.ettA == 6) {
			if (entryEvent.price == 0)
				return null;
			if (entryEvent.eventType == 9)
				return HOFormatter.priceFormat(entryEvent.price, "ILS");
			return "-" + HOFormatter.priceFormat(entryEvent.price, "ILS");
		} else {
			if (entryEvent.price == 0)
				return null;
			if (entryEvent.eventType == 9)
				return "" + entryEvent.price;
			return "-" + entryEvent.price;
		}
	}

	private String describeEventType(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		// Complete rides are titled by transport type and other rows by event type. entryEvent is
		// non-null below, since such rows have no exit. Types 12 and 13 both read as top-up, 14
		// leaves the title empty, and unknown types read as "other".
		if (entryExit.isCompleteRide())
			return describeTransportType(ctx, entryExit.getTransportType());

		switch (entryExit.entryEvent.eventType) {
		case 0:
			return ctx.getString(SdkStringIds.mivara_validation_history_unspecified);
		case 3:
			return ctx.getString(SdkStringIds.mivara_validation_history_passage);
		case 4:
			return ctx.getString(SdkStringIds.mivara_validation_history_onboard_control);
		case 5:
			return ctx.getString(SdkStringIds.mivara_validation_history_circumstances_test);
		case 6:
			return ctx.getString(SdkStringIds.mivara_validation_history_interchange_entry);
		case 7:
			return ctx.getString(SdkStringIds.mivara_validation_history_interchange_exit);
		case 8:
			return ctx.getString(SdkStringIds.mivara_validation_history_other);
		case 9:
			return ctx.getString(SdkStringIds.mivara_validation_history_contract_cancel);
		case 12:
			return ctx.getString(SdkStringIds.mivara_validation_history_contract_topup);
		case 13:
			return ctx.getString(SdkStringIds.mivara_validation_history_contract_topup);
		case 14:
			return null;
		}
		return ctx.getString(SdkStringIds.mivara_validation_history_other);
	}

	private String describeEntry(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		if (entryExit == null)
			return null;

		// For rows that are not rides, an entry line is shown only for event type 6.
		if (!entryExit.isCompleteRide()) {
			Event entry = entryExit.entryEvent;
			// only "interchange entry" is to be shown
			if (entry == null || entry.eventType != 6)
				return null;
		}

		// 5 is train travel
		if (entryExit.getTransportType() != 5) {

			if (formatLineNumber(ctx, position) != null)
				return ctx.getString(SdkStringIds.mivara_validation_history_busride_line_number) + " "
						+ formatLineNumber(ctx, position);
			else
				return ctx.getString(SdkStringIds.mivara_validation_history_entry);

		}

		// train travel
		String stationName = entryStationName(entryExit);

		// stationName falls back to the numeric code, so this is null only when the row has no
		// entry event.
		if (stationName != null) {
			// "station entry Tel Aviv Merkaz"
			StringBuilder sb = new StringBuilder(100);
			sb.append(ctx.getString(SdkStringIds.mivara_validation_history_station));
			sb.append(" ");
			sb.append(ctx.getString(SdkStringIds.mivara_validation_history_entry));
			sb.append(" ");
			sb.append(stationName);
			return sb.toString();
		} else {
			// "entry"
			return ctx.getString(SdkStringIds.mivara_validation_history_entry);
		}
	}

	private String describeExit(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		if (entryExit.exitEvent == null)
			return null;

		if (!entryExit.isCompleteRide())
			return null;

		// 5 is train travel
		if (entryExit.getTransportType() != 5) {
			StringBuilder sb;
			String title;

			if (formatLineNumber(ctx, position) != null) {
				sb = new StringBuilder(100);
				title = ctx.getString(SdkStringIds.mivara_validation_history_busride_line_number);
				sb.append(title);
				sb.append(" ");
				sb.append(formatLineNumber(ctx, position));
				return sb.toString();
			} else
				return ctx.getString(SdkStringIds.mivara_validation_history_exit);
		}

		// train travel
		String stationName = exitStationName(entryExit);

		if (stationName != null) {
			// "station exit Rishon Le Tzion"
			StringBuilder sb = new StringBuilder(100);
			sb.append(ctx.getString(SdkStringIds.mivara_validation_history_station));
			sb.append(" ");
			sb.append(ctx.getString(SdkStringIds.mivara_validation_history_exit));
			sb.append(" ");
			sb.append(stationName);
			return sb.toString();
		} else {
			// "exit"
			return ctx.getString(SdkStringIds.mivara_validation_history_exit);
		}
	}

	/**
	 * Type 15 and any unknown type both map to "other".
	 */
	private String describeTransportType(Context ctx, int transportType) {
		switch (transportType) {
		case 1:
			return ctx.getString(SdkStringIds.mivara_validation_history_urban_bus_travel);
		case 2:
			return ctx.getString(SdkStringIds.mivara_validation_history_interurban_bus);
		case 3:
			return ctx.getString(SdkStringIds.mivara_validation_history_subway);
		case 4:
			return ctx.getString(SdkStringIds.mivara_validation_light_train);
		case 5:
			return ctx.getString(SdkStringIds.mivara_validation_history_train_travel);
		case 6:
			return ctx.getString(SdkStringIds.mivara_validation_history_ferry_boat);

		case 7:
			return ctx.getString(SdkStringIds.mivara_validation_history_toll);
		case 8:
			return ctx.getString(SdkStringIds.mivara_validation_history_parking);
		case 9:
			return ctx.getString(SdkStringIds.mivara_validation_history_taxi);

		case 10:
			return ctx.getString(SdkStringIds.mivara_validation_history_tunnel_bridge);

		case 11:
			return ctx.getString(SdkStringIds.mivara_validation_history_refilling);
		case 12:
			return ctx.getString(SdkStringIds.mivara_validation_history_breakdown);
		case 13:
			return ctx.getString(SdkStringIds.mivara_validation_history_repair);

		case 14:
			return ctx.getString(SdkStringIds.mivara_validation_history_speed_train);
		case 15:
			return ctx.getString(SdkStringIds.mivara_validation_history_other);
			
		default:
			return ctx.getString(SdkStringIds.mivara_validation_history_other);

		}
	}

	/**
	 * Format the line number of the ride at the given position.
	 *
	 * @param ctx Context to one or more views.
	 * @param position This adapter object's position.
	 * @return The line number as a string, or null if it is zero.
	 */
	private String formatLineNumber(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		int lineNum = entryExit.getLineNumber();
		if (lineNum == 0)
			return null;

		return String.valueOf(lineNum);
	}

	private String entryStationName(ValidationEntry entryExit) {

		Event e = entryExit.entryEvent;
		if (e == null)
			return null;

		return stationName(e);
	}

	private String exitStationName(ValidationEntry entryExit) {

		Event e = entryExit.exitEvent;
		if (e == null)
			return null;

		return stationName(e);
	}

	/**
	 * Linear search by calypsoCode. When stations is null or has no match, the code itself is
	 * shown, e.g. "4600".
	 */
	private String stationName(@NonNull Event event) {

		if (stations != null) {
			for (TrainStation station : stations)
				if (station.calypsoCode == event.stationCode)
					return station.name;
		}

		return String.valueOf(event.stationCode);
	}

	/**
	 * Format the price code of the entry event at the given position.
	 *
	 * @param ctx Context to one or more views.
	 * @param position This adapter object's position.
	 * @return The labelled price code, or null if there is no entry event or the code is zero.
	 */
	private String formatPriceCode(Context ctx, int position) {

		ValidationEntry entryExit = (ValidationEntry) getItem(position);

		Event entryEvent = entryExit.entryEvent;
		if (entryEvent == null)
			return null;

		if (entryEvent.priceCode == 0)
			return null;
		// Gives "<label>: 42", with digits per the default locale.
		return String.format(Locale.getDefault(), "%s: %d",
				ctx.getString(SdkStringIds.mivara_validation_history_price_code), entryEvent.priceCode);
	}

	/**
	 * Set the agency list.
	 * 
	 * @param agencies
	 *            The agencies.
	 */
	public void setAgencies(ArrayList<AgencyV1> agencies) {
		this.agencies = agencies;
		notifyDataSetChanged();
	}

	/**
	 * Set a contract containing trip data.
	 * 
	 * @param contract
	 *            The contract whose events are shown.
	 */
	public void setContract(TransferContract contract) {
		// Events are paired in list order. Each exit (type 2) starts a row, and the next entry
		// (type 1) with the same transport type and a strictly earlier time fills it. [exit bus
		// t=200, entry bus t=100] gives one row; [exit t=200, entry t=300] gives two. Events of
		// other types in between do not cancel a pending exit. A new exit replaces it, leaving the
		// earlier exit with no entry.
		this.contract = contract;

		entries = new ArrayList<ValidationEntry>();

		if (contract.events != null) {

			ValidationEntry entryExit = null;
			for (Event event : contract.events) {

				// 2 is an exit event, 1 an entry event
				if (event.eventType == 2) {

					entryExit = new ValidationEntry();
					entryExit.exitEvent = event;
					entries.add(entryExit);

				} else if (event.eventType == 1 && entryExit != null
						&& event.transportType == entryExit.exitEvent.transportType
						&& event.time < entryExit.exitEvent.time) {

					entryExit.entryEvent = event;
					// an exit is paired with one entry only
					entryExit = null;

				} else {

					// event with no exit
					ValidationEntry single = new ValidationEntry();
					single.entryEvent = event;
					entries.add(single);

				}

			}

		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// entries is null until setContract is called.
		if (entries != null)
			return entries.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (entries != null) {
			return entries.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// There is no identifier available for the entries.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Context ctx = parent.getContext();

		ValidationHolder holder;
		if (row == null) {
			row = LayoutInflater.from(ctx).inflate(LayoutIds.horksdk_rk_card_contract_event_charge_or_canel, parent,
					false);
			holder = new ValidationHolder(row);
			row.setTag(holder);
		} else {
			holder = (ValidationHolder) row.getTag();
		}

		// The Description or title
		String title = describeEventType(ctx, position);
		holder.titleView.setText(title);

		// Event date, time, fare code and price
		holder.setDateText1(formatEntryTime(ctx, position));
		holder.setDateText2(formatExitTime(ctx, position));
		holder.setPrice(formatFare(ctx, position));
		holder.setFareCode(formatPriceCode(ctx, position));

		holder.setText1(describeEntry(ctx, position));
		holder.setText2(describeExit(ctx, position));

		return row;
	}

}
