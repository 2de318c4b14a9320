package pt.drabevik.android.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.Article;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;

/**
 * Search-as-you-type list over the articles from DatabaseHandler. State is static so getArticles,
 * getQuery and hideKeyboard work without an instance.
 */
public class SearchMenuFragment extends Fragment {

	private static Context context;
	private ListView menuList;
	private View view;
	private static Bundle extras;
	private static int backgroundColor;
	private static int textColor;
	private static int[] menuGradient;
	private static EditText searchText;

	private static String query;

	/**
	 * This is placed on both sides of the quoted query so the bold span grows from the query over
	 * the adjacent characters in this class. Any plain occurrence of the query still matches,
	 * because the class repeats zero or more times.
	 */
	private static final String regexString = "[a-zA-Z0-9|\u00c3\u00a1\u00c3\u00a9\u00c3\u00ad\u00c3\u00b3\u00c3\u00ba|\u00c3\u00a0\u00c3\u00a8\u00c3\u00ac\u00c3\u00b2\u00c3\u00b9|\u00c3\u00a7\u00c3\u2021|\u00c3\u00a3\u00c3\u00b5\u00c3\u2022\u00c3\u0192\u00c3\u00a2\u00c3\u00aa\u00c3\u00ae\u00c3\u00b4\u00c3\u00bb\u00c3\u201a\u00c3\u0160\u00c3\u017d\u00c3\u201d\u00c3\u203a\u00c3\u20ac\u00c3\u02c6\u00c3\u0152\u00c3\u2019\u00c3\u2122]*";

	private static ArrayList<Article> articleList;

	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context ctx;

		public EfficientAdapter(Context context) {
			// Cache the ctx LayoutInflate to avoid asking for a new one
			ctx = context;
			mInflater = LayoutInflater.from(context);
		}

		/*
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.searchmenuitem, null);

				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.TextView01);
				holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);
				holder.image = (ImageView) convertView.findViewById(R.id.searchItemIcon);

				// Bind the data efficiently with the holder.
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Set the background color of the row
			convertView.setBackgroundColor(backgroundColor);

			// Rows read articleList directly. getCount goes through getArticleList(), which fills
			// the list on first use.
			String title = articleList.get(position).getTitle();
			String href = articleList.get(position).getHref();
			String text = new String();

			// Bind the data with the holder.
			if (title.equals(context.getResources().getString(R.string.search_no_results_title))) {
				text = articleList.get(position).getText();
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.warning);
			} else {
				// A null href marks a contact entry. Entries with an href are content articles
				// shown as an excerpt around the query.
				if (href == null) {
					holder.image.setImageDrawable(ImageResources.getImageResource(context, "contc_icon"));
					holder.image.setVisibility(View.VISIBLE);
					text = articleList.get(position).getText();
				} else {
					text = articleList.get(position).getExcerpt(ctx, getQuery());
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageDrawable(ImageResources.getImageResource(context, "content_icon"));
				}
			}

			Pattern pattern;
			Matcher matcher;
			Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;
			// The test runs against the lowercased title and query, so a query containing capitals
			// gets its bold span too.
			if ((getQuery() != null) && (getQuery().length() > 0) && (title.toLowerCase(locale).contains(getQuery().toLowerCase(locale)))) {
				pattern = Pattern.compile(regexString + Pattern.quote(getQuery().toLowerCase(locale)) + regexString);
				matcher = pattern.matcher(title.toLowerCase(locale));
				// find() must run before start() and end(). The contains check above guarantees
				// there is a match to find.
				matcher.find(); // find will set start and end positions
				int start = matcher.start();
				int end = matcher.end();

				SpannableString titleSpannable = new SpannableString(title);
				// Offsets come from the lowercased string but are applied to the original title.
				// They line up as long as lowercasing keeps the length.
				titleSpannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
				holder.text.setText(titleSpannable);
			} else
				holder.text.setText(title);

			holder.text.setTextColor(textColor);

			// If the text contains the search string, output the matching part
			// as bold.
			if ((getQuery() != null) && (getQuery().length() > 0) && (text != null) && (text.toLowerCase(locale).contains(getQuery().toLowerCase(locale)))) {
				pattern = Pattern.compile(regexString + Pattern.quote(getQuery().toLowerCase(locale)) + regexString);
				matcher = pattern.matcher(text.toLowerCase(locale));
				matcher.find(); // find will set start and end positions
				int start = matcher.start();
				int end = matcher.end();
				SpannableString textSpannable = new SpannableString(text);
				textSpannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
				holder.text2.setText(textSpannable);
			} else
				holder.text2.setText(text);

			holder.text2.setTextColor(textColor);

			return convertView;
		}

		static class ViewHolder {
			TextView text;
			TextView text2;
			ImageView image;

		}

		@Override
		public int getCount() {
			return getArticleList().size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the article. Click handling reads articleList by
			// position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the application context, kept in a static field shared by the adapter and the
		// static helpers.
		context = getActivity().getApplicationContext();

		// Setup text and background colors
		textColor = Utils.getMenuColors(context)[0];
		// The background comes from the contact colours, while the text colour comes from the menu
		// colours.
		backgroundColor = Utils.getContactColors(context)[0];
		menuGradient = Utils.getMenuGradient(context);

		getActivity().findViewById(R.id.context_button).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity().findViewById(R.id.context_button).setVisibility(View.INVISIBLE);

		// If a new query has been issued after already being in this activity,
		// update the search text box with
		// the new search query.
		if ((extras != null) && (extras.getString("query") != null)) {
			// The query from the intent is used once and then removed, so a later resume does not
			// reapply it. Setting the text below fires the TextWatcher, which runs the search.
			setQuery(extras.getString("query"));
			getActivity().getIntent().removeExtra("query");
			extras.remove("query");
			searchText.setText(getQuery(), TextView.BufferType.EDITABLE);

			// Move the cursor at the end of the query in the EditText
			// textfield.
			searchText.setSelection(searchText.getText().length());
		}
	}

	@Override
	public void onPause() {
		// Clearing the box below also fires the TextWatcher. query becomes "" and every article
		// matches, since contains("") is always true.
		super.onPause();

		// Let's clear the query from search box in order to not interfere with
		// following searches
		searchText.setText("", TextView.BufferType.EDITABLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.searchmenu, container, false);

		// These extras are read here and consumed in onResume.
		extras = getActivity().getIntent().getExtras();

		// Hide context button
		getActivity().findViewById(R.id.context_button).setVisibility(View.INVISIBLE);

		// Set the background color of the view
		view.setBackgroundColor(backgroundColor);

		// Setup the menu
		menuList = (ListView) view.findViewById(R.id.lvContacts);
		menuList.setVerticalScrollBarEnabled(true);
		menuList.setHorizontalScrollBarEnabled(false);

		// Set the background color of the list
		menuList.setBackgroundColor(backgroundColor);

		// Create a new gradient for the splitter
		GradientDrawable dividerGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, menuGradient);
		menuList.setDivider(dividerGradient);
		menuList.setDividerHeight(1);
		menuList.setAdapter(getAdapter());

		// Show the results after adding an item to the query. (Search as you
		// type)
		searchText = (EditText) view.findViewById(R.id.searchHeaderField);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// The raw text is stored here; getQuery() trims it when it is read.
				query = s.toString();

				// Search database
				initListView(view);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});

		menuList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hide keyboard
				hideKeyboard(context);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View itemClicked, int position, long id) {

				String title = articleList.get(position).getTitle();
				String href = articleList.get(position).getHref();
				String articleId = articleList.get(position).getId();
				// Clicks on the no-results placeholder do nothing.
				if (!title.equals(context.getResources().getString(R.string.search_no_results_title))) {
					if (href == null) {
						myPlace.hideKeyboard(getActivity().getApplicationContext());
						itemClicked.setBackgroundColor(backgroundColor);
						// The contact id is handed over through the activity's intent under "id",
						// not as a fragment argument.
						getActivity().getIntent().putExtra("id", articleId);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

						ContactsFragment contactsF = new ContactsFragment();

						fragmentTransaction.replace(R.id.content, contactsF, "fragmentTag");
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

					} else {

						// Hide the keyboard
						InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(itemClicked.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						itemClicked.setBackgroundColor(backgroundColor);

						// The article link is passed the same way, under "searchHref".
						getActivity().getIntent().putExtra("searchHref", href);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

						HomeFragment homeF = new HomeFragment();

						fragmentTransaction.replace(R.id.content, homeF, "fragmentTag");
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				}
			}
		});

		return view;
	}

	private void initListView(View view) {

		if (getQuery() != null) {

			// Get the list with the articles based on the query
			articleList = getArticles(context, getQuery());

			// Update the adapter data
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getAdapter().notifyDataSetChanged();
				}
			});

		}
	}

	public static void hideKeyboard(Context context) {
		// Hide keyboard
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null) {
			// This uses the static searchText's window token, so onCreateView must have run before
			// this is called.
			mgr.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/* Return an ArrayList with the results of the search in the database */
	public static ArrayList<Article> getArticles(Context context, String query) {

		ArrayList<Article> queryResult = new ArrayList<Article>();
		Collection<Article> articleList = DatabaseHandler.getArticleList(context).values();
		Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;

		// Search database
		for (Article art : articleList) {

			// Check the query reference
			if (getQuery() != null) {
				// A title match is enough. The text is checked only when it is non-null, so
				// articles without text match by title alone.
				if (art.getTitle().toLowerCase(locale).contains(getQuery().toLowerCase(locale))) {
					queryResult.add(art);
				} else {
					if ((art.getText() != null) && (art.getText().toLowerCase(locale).contains(getQuery().toLowerCase(locale)))) {
						queryResult.add(art);
					}
				}
			} else {
				// A null query returns every article.
				queryResult.add(art);
			}

		}

		// Show a message on the contact list in case that there is no results
		// from the search
		if (queryResult.size() == 0) {
			// When nothing matches, one placeholder article carrying the no-results title and
			// message is returned, so the list is never empty.
			queryResult.add(new Article(null, null, context.getString(R.string.search_no_results_title), null, context.getString(R.string.search_no_results_message), null));
		}

		return queryResult;
	}

	public EfficientAdapter getAdapter() {
		// The adapter is created lazily, once per fragment instance.
		if (adapter == null) {
			adapter = new EfficientAdapter(context);
		}
		return adapter;
	}

	private EfficientAdapter adapter;

	public static ArrayList<Article> getArticleList() {
		// This is filled only when still null. After that, initListView replaces the list on each
		// text change.
		if (articleList == null) {
			articleList = getArticles(context, getQuery());
		}
		return articleList;
	}

	public static String getQuery() {
		// A non-blank query is trimmed, so " Rua " gives "Rua". A blank or null query is returned
		// as is, so "   " stays "   ".
		if ((query != null) && (query.trim().length() > 0)) {
			return query.trim();
		} else {
			return query;
		}
	}

	public static void setQuery(String query) {
		SearchMenuFragment.query = query;
	}

}
