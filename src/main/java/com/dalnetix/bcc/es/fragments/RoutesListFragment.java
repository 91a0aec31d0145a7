/*
 * Shows a paged list of routes fetched from the server. The general list has a title search and
 * advanced filters; the my-routes, favorites and recommended modes are picked from the fragment
 * arguments. onCreate builds the response callbacks and reads stored tags, and onCreateView binds
 * the views, sets up the filters for the chosen mode and requests page 1. loadRoutes turns the
 * filter state into request parameters, RoutesListCallback fills the list and moves currentPage
 * on, and onScroll asks for the next page when the end of the list shows. currentPage, loading,
 * lastPageReached and routesAdapter are shared with that callback, and resetRoutesList must run
 * before each new search so that paging restarts at 1.
 */
package com.dalnetix.bcc.es.fragments;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RoutesListActivity;
import com.dalnetix.bcc.es.adapter.RoutesListAdapter;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.TagDao;
import com.dalnetix.bcc.es.model.Tag;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.dalnetix.bcc.es.views.RangeSeekBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoutesListFragment  extends Fragment implements AbsListView.OnScrollListener{
	private TextLoader translations;
    /**
     * routesUrl is the starting endpoint; the mode arguments select otherRoutesUrl, and loadRoutes
     * also switches currentUrl to it whenever it sends filters.
     */
    private String routesUrl = "https://secure.cyclingapp.example/" + "services/route/routes";
    private String otherRoutesUrl = "https://secure.cyclingapp.example/" + "services/route/otherroutes";
    
    ListView routesList;
    ProgressBar loadingProgress;
    LinearLayout filtersContainer;
    LinearLayout advancedFiltersContainer;
    private LinearLayout searchLayout;
    
    RoutesListAdapter routesAdapter;
    
    /**
     * Page to request next; resetRoutesList sets it to 1 and RoutesListCallback adds 1 after each
     * page it shows.
     */
    int currentPage = 0;
    /**
     * The mode flags, together with myRoutesFlag, are sent as 0 or 1 request parameters and are
     * set from the arguments in onCreateView.
     */
    private int favoritesFlag = 0;
	private int recommendedFlag = 0;
	/**
	 * Kept in step with the search box by the text watcher; the title is sent only while the box
	 * is non-empty.
	 */
	boolean hasTitleFilter = false;
	String titleFilter = new String();
    
    Spinner tagSpinner;
    public TagDao tagRepository;
    /**
     * Tags for the spinner, with a placeholder at position 0 whenever any are stored, so position
     * 0 means no tag is chosen.
     */
    List<Tag> tags = new ArrayList<Tag>();
    
	/**
	 * 1 in the my-routes mode, which also makes RoutesListCallback show the my-routes empty
	 * message.
	 */
	int myRoutesFlag = 0;
    /**
     * 0 means no difficulty filter; selectDifficulty stores the id of the chosen layout.
     */
    private int difficultyId = 0;
    /**
     * Number of routes asked for in each page.
     */
    private int perPage = 15;
    
    private String currentUrl;
    
    EditText searchText;
    TextView advancedSearchOpener;
    private TextView lengthLabel;
    private TextView difficultyLabel;
    private TextView tagLabel;
    
    TextView noResultText;
    
    private LinearLayout mustBeLoggedContainer;
    private TextView mustBeLoggedText;
    private Button goToLoginButton;

    private TextView metersLabel;
    private TextView kmLabel;
    private LinearLayout rangeContainer;
    
    LinearLayout lowDifficultyLayout, middleDifficultyLayout, highDifficultyLayout;
    
    DatabaseHelper database;
    
    /**
     * lastPageReached stops onScroll from asking for more pages. loading is true from the moment a
     * request is sent until its page is handled, so only one page request runs at a time.
     */
    boolean lastPageReached = false;
    boolean loading = false;
    
    boolean plainList = false;
    /**
     * True only for my routes and favorites, which loadRoutes will not fetch without a logged-in
     * user.
     */
    private boolean listMode = false;
    
    private Button advancedSearchButton;
    String advancedSearchLabel;
    private Button clearSearchButton;
    
    /**
     * These callbacks are built in onCreate, once the fragment has its activity.
     */
    private ProgressHidingListener routesCallback;
    
    private ToastErrorListener tagsCallback;

    /**
     * Difficulty ids sent as difficulty_id: the low, middle and high layouts use easyDifficulty,
     * mediumDifficulty and hardDifficulty, and noDifficulty clears the filter.
     */
    int noDifficulty  = 0;
    int easyDifficulty = 1;
    int hardDifficulty = 3;
    int mediumDifficulty = 2;
    int highDifficulty = 1;
    
    /**
     * Distance bounds from the seek bar; loadRoutes sends the top value 31 as 30+.
     */
    int minDistance = 0;
    int maxDistance = 31;
    RangeSeekBar<Integer> rangeSeekBar = null;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routesCallback = new RoutesListCallback(this, getActivity());
        tagsCallback = new TagsCallback(this, getActivity());
        
    	    database = DatabaseHelper.getInstance(getActivity());
        tagRepository = new TagDao(database);
        // Tags come from the local database first; onCreateView fetches them from the server only
        // when this list is empty.
        this.tags = tagRepository.getAll();
        
        // The placeholder is added only when real tags exist, so an empty list still triggers the
        // server fetch.
        if (!this.tags.isEmpty()) {
            Tag tag = new Tag();
            tag.setId(0);
            tag.setName("Escoge un tag");
            this.tags.add(0, tag);
    	}
       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        translations = ((BaseActivity) getActivity()).localizer;
        View rootView = inflater.inflate(R.layout.fragment_routes_list_content, container, false);

    	 	Bundle args = this.getArguments();
        // Starts on routesUrl; the mode branch below or the filters in loadRoutes may replace it.
        currentUrl = routesUrl;
        
        advancedSearchOpener = (TextView) rootView.findViewById(R.id.advanced_search_opener);
        clearSearchButton = (Button) rootView.findViewById(R.id.clear_search_bt);
        advancedSearchButton = (Button) rootView.findViewById(R.id.advanced_search_bt);
        
        rangeContainer = (LinearLayout) rootView.findViewById(R.id.range_seekbar_container);
        // Built before the arguments are read, so the seek bar exists in every mode.
        setupRangeSeekBar();
        
        lowDifficultyLayout = (LinearLayout) rootView.findViewById(R.id.low_d);
        middleDifficultyLayout = (LinearLayout) rootView.findViewById(R.id.middle_d);
        highDifficultyLayout = (LinearLayout) rootView.findViewById(R.id.high_d);
        
        tagSpinner = (Spinner) rootView.findViewById(R.id.type_spinner);
        // With no stored tags, the tag list is requested from the server and tagsCallback handles
        // the reply; otherwise the spinner is filled at once.
        if (this.tags.isEmpty()) {
        	((RoutesListActivity) getActivity()).spiceManager.execute(new OptionalParamsRequest(getActivity(), "https://secure.cyclingapp.example/" + "services/route/tags"), this.tagsCallback);
        } else {
        		this.fillTags(this.tags); 
        }
        
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        filtersContainer = (LinearLayout) rootView.findViewById(R.id.filters_container);
        
        advancedFiltersContainer = (LinearLayout) rootView.findViewById(R.id.advanced_filters_container);

        
        if (args != null) {
        		// Arguments without any mode key give the general list with the full search UI. A
        		// null Bundle only shows the filters container and binds none of the search
        		// controls.
        		if(args.get("myRoutes") == null && args.get("recommended") == null && args.get("favorites") == null) {
           	this.listMode = false;
        	      this.plainList = false;

        	      filtersContainer.setVisibility(View.VISIBLE);
           	advancedFiltersContainer.setVisibility(View.GONE);
        	      
           	searchText = (EditText) rootView.findViewById(R.id.txt_search);
           	
           	lengthLabel = (TextView) rootView.findViewById(R.id.length_label);
           	
           	difficultyLabel = (TextView) rootView.findViewById(R.id.difficulty_label);
           	tagLabel = (TextView) rootView.findViewById(R.id.tag_label);
           	metersLabel = (TextView) rootView.findViewById(R.id.m_label);
           	kmLabel = (TextView) rootView.findViewById(R.id.km_label);
           	  
           	FontHelper.applyTypeface(getActivity(), lengthLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
          	FontHelper.applyTypeface(getActivity(), difficultyLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
          	FontHelper.applyTypeface(getActivity(), tagLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
      	  	FontHelper.applyTypeface(getActivity(), metersLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
      	  	FontHelper.applyTypeface(getActivity(), kmLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        	  
           	FontHelper.applyTypeface(getActivity(), searchText, "fonts/CABIN-REGULAR.TTF", Typeface.ITALIC);
           	FontHelper.applyTypeface(getActivity(), advancedSearchOpener, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
           	FontHelper.applyTypeface(getActivity(), clearSearchButton, "fonts/CABIN-REGULAR.TTF", Typeface.BOLD);
            FontHelper.applyTypeface(getActivity(), advancedSearchButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
            
           	// Each label is lowercased and then its first letter upper-cased, so SEARCH becomes
           	// Search; every label must hold at least one character or substring throws.
           	String advancedSearchLabelStripped = translations.getText("gral_search_btn_moreoptions").toLowerCase(Locale.getDefault());
           	String clearLabel = translations.getText("gral_search_btn_clear").toLowerCase(Locale.getDefault());
           	String applyLabel = translations.getText("gral_search_btn_apply").toLowerCase(Locale.getDefault());
           	advancedSearchLabel = advancedSearchLabelStripped.substring(0, 1).toUpperCase(Locale.getDefault()) + advancedSearchLabelStripped.substring(1);
           	
           	this.searchText.setHint(translations.getText("route_simpleSearch_placeholder"));
           	advancedSearchOpener.setText(advancedSearchLabel);
           	clearSearchButton.setText(clearLabel.substring(0, 1).toUpperCase(Locale.getDefault()) + clearLabel.substring(1));
           	advancedSearchButton.setText(applyLabel.substring(0, 1).toUpperCase(Locale.getDefault()) + applyLabel.substring(1));
           	
           	advancedSearchOpener.setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	toggleAdvancedSearch();
                }
            });
           	
           	// Tapping the drawable at the right of the search box runs the search: the list
           	// restarts at page 1 with the current filters.
           	searchText.setOnTouchListener(new DrawableTouchListener(searchText) {
          	    @Override
          	    public boolean onDrawableTouch(final MotionEvent event) {
          	    	resetRoutesList();
          	    	loadRoutes(currentPage);
          	    	
          	        // cancelTouch turns the event into ACTION_CANCEL and returns false, so the
          	        // EditText receives a cancel instead of the press.
          	        return cancelTouch(event);
          	    }
          	});
          	
          	// The watcher only records the title; nothing is loaded until the search drawable or
          	// the apply button is tapped.
          	this.searchText.addTextChangedListener(new TextWatcher() {

          	    public void afterTextChanged(Editable s) {
          	      
          	    }

          	    public void beforeTextChanged(CharSequence s, int start, 
          	      int count, int after) {
          	    }

          	    public void onTextChanged(CharSequence s, int start, 
          	      int before, int count) {
          	    	// A cleared field drops the title filter.
          	    	hasTitleFilter = !s.toString().equals("");
          	    	titleFilter = s.toString();
          	    }
          	});
          	
            // Apply restarts paging and loads page 1 with the current filters, the title included.
            advancedSearchButton.setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	resetRoutesList();
                	loadRoutes(currentPage);
                	
                }
            });
            
            clearSearchButton.setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	clearFilters();
                }
            });
            
            
            lowDifficultyLayout.setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	selectDifficulty(lowDifficultyLayout, easyDifficulty);
                }
            });
            
            middleDifficultyLayout.setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	selectDifficulty(middleDifficultyLayout, mediumDifficulty);
                }
            });
            
            highDifficultyLayout.setOnClickListener(new HighDifficultyClickListener(this));
        }
        	else {
        	   // Any mode argument uses otherRoutesUrl and hides both filter containers.
        	   currentUrl = otherRoutesUrl;
        	   
        	   if(args.get("recommended") != null) {
        		   this.recommendedFlag = 1;
           	   this.listMode = false;
           } else {
           	this.listMode = false;
        		   this.recommendedFlag = 0;
        	   }
        	   
           // myRoutes wins over favorites when both are present; recommended only sets its own
           // flag, and listMode follows this choice.
           if(args.get("myRoutes") != null) {
           	this.favoritesFlag =0;
               this.myRoutesFlag = 1;
               this.listMode = true;
           } else if(args.get("favorites") != null) {
           	this.favoritesFlag = 1;
            this.myRoutesFlag = 0; 
            this.listMode = true;
           } else {
        	   this.listMode = false;
        	   this.myRoutesFlag = 0;
        	   this.favoritesFlag = 0;
           }
           
           filtersContainer.setVisibility(View.GONE);
           advancedFiltersContainer.setVisibility(View.GONE);
       }
        } else {
        	filtersContainer.setVisibility(View.VISIBLE);
        	advancedFiltersContainer.setVisibility(View.GONE);
        }
        
        routesList = null;

        routesList = (ListView)rootView.findViewById(R.id.rutas_list);
        
        loadingProgress = (ProgressBar)rootView.findViewById(R.id.loading_progress);
        
        noResultText = ((TextView)rootView.findViewById(R.id.no_result));
        noResultText.setVisibility(View.GONE);
        
        FontHelper.applyTypeface(getActivity(), noResultText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        this.mustBeLoggedContainer = (LinearLayout)rootView.findViewById(R.id.must_be_logged_container);
        this.mustBeLoggedContainer.setVisibility(View.GONE);
        this.mustBeLoggedText = ((TextView)rootView.findViewById(R.id.must_be_logged_tex));
        goToLoginButton = (Button)rootView.findViewById(R.id.go_to_login);
        FontHelper.applyTypeface(getActivity(), this.mustBeLoggedText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), this.goToLoginButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        
        // Every mode starts with a reset and then a request for currentPage, which the reset has
        // just set to 1.
        resetRoutesList();
        loadRoutes(currentPage);
        
        return rootView;
    }
	
    /**
     * Passes touches on the right compound drawable of an EditText to onDrawableTouch and lets
     * every other touch through.
     */
    public abstract class DrawableTouchListener implements View.OnTouchListener {
  	    
    	private int verticalSlop = 10;
  	    private int horizontalSlop = 70;
  	    
  	    Drawable drawable;

  	    public DrawableTouchListener(EditText editText) {
  	        // getCompoundDrawables gives left, top, right and bottom, so index 2 is the right
  	        // drawable; without one, onTouch never calls onDrawableTouch.
  	        Drawable[] drawables = editText.getCompoundDrawables();
  	        if (drawables != null && drawables.length == 4) {
  	            this.drawable = drawables[2];
  	        }
  	    }
  	  

  	    public abstract boolean onDrawableTouch(final MotionEvent e);

  	    @Override
  	    public boolean onTouch(final View iv, final MotionEvent e) {
  	        if (e.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
  	        	int x = (int) e.getX();
                int y = (int) e.getY();
                
                // The hit zone spans the drawable width plus 70 px to its left and 70 px past the
                // right padding, and the padded height plus 10 px above and below. For example,
                // with getRight 500, a drawable width of 40 and right padding of 10, x from 390 to
                // 560 counts.
                Rect bounds = this.drawable.getBounds();
                int horizontalForgivenessOffset = this.horizontalSlop;
                int verticalForgivenessOffset = this.verticalSlop;
                
                // Touch on the right compound drawable, with some tolerance around it
                if (x >= iv.getRight() - bounds.width() - horizontalForgivenessOffset &&
                    x <= iv.getRight() - iv.getPaddingRight() + horizontalForgivenessOffset &&
                    y >= iv.getPaddingTop() - verticalForgivenessOffset && 
                    y <= iv.getHeight() - iv.getPaddingBottom() + verticalForgivenessOffset) {
  	        		return onDrawableTouch(e);
  	            }
  	        }
  	        // Returning false leaves the event to the EditText, so normal typing and cursor moves
  	        // still work.
  	        return false;
  	    }            
  	}
    
    /**
     * Removes the old bar and adds a new one spanning 0 to 31, so the distance fields and the
     * bar's thumbs return to the full range together.
     */
    final void setupRangeSeekBar() {
    	rangeContainer.removeAllViews();
    	
    	this.minDistance = 0;
    	this.maxDistance = 31;
    	
    	this.rangeSeekBar = new RangeSeekBar<Integer>(0, 31, getActivity());
    	
    	this.rangeSeekBar.setOnRangeChangeListener(new RangeChangeListener(this));
    	rangeContainer.addView(this.rangeSeekBar);
    }
    
    /**
     * The empty adapter clears the rows at once, and a null routesAdapter makes the callback build
     * a new one. Clearing loading lets the next loadRoutes send at once, even if an earlier
     * request has not been answered.
     */
    final void resetRoutesList() {
    	if (routesList != null) {
    		routesList.setAdapter(new RoutesListAdapter(getActivity()));
    	}
    	
    	this.routesAdapter = null;
        this.currentPage = 1;
        this.loading = false;
        this.lastPageReached = false;    
    }
    
    /**
     * All three layouts lose their highlight first, so at most one is marked; a null layout with
     * id 0 just clears the choice.
     */
    final void selectDifficulty(LinearLayout diffLayout, int id) {
    	lowDifficultyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    	middleDifficultyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    	highDifficultyLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    	
    	if(diffLayout != null) {
    		diffLayout.setBackgroundColor(getResources().getColor(R.color.selected_diff_bg));
    	}
    	
    	difficultyId = id;
    }

    /**
     * Shows or hides the advanced filters panel and swaps the opener text between the translated
     * label and the close text.
     */
    private void toggleAdvancedSearch() {
    	if (advancedFiltersContainer.getVisibility() == View.VISIBLE) {
    		advancedSearchOpener.setText(advancedSearchLabel);
    		advancedFiltersContainer.setVisibility(View.GONE);
    	} else {
    		advancedSearchOpener.setText("Cerrar opciones de b\u00fasqueda");
    		advancedFiltersContainer.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Resets distance, difficulty and tag, but keeps the title and does not reload the list.
     */
    private void clearFilters() {
    	setupRangeSeekBar();
    	selectDifficulty(null, 0);
    	tagSpinner.setSelection(0);
    }

    private void loadRoutes(int page) {
        // My routes and favorites need a logged-in user. Without one, a prompt is shown whose
        // button leads back to the home screen, and loading stays false.
        if ((this.listMode) && (!User.isLoggedIn(getActivity()))) {
            this.mustBeLoggedContainer.setVisibility(View.VISIBLE);
            this.goToLoginButton.setOnClickListener(new HomeNavigationClickListener(this));
        } else if (!this.loading) {
            this.loadingProgress.setVisibility(View.VISIBLE);
            // Set before sending, so onScroll and repeated taps cannot start a second request
            // until the callback clears it.
            this.loading = true;
            List<NameValuePair> params = new ArrayList();
            // The user's position is sent only when both stored coordinates are non-empty.
            if ((!PreferencesHelper.getString(getActivity(), "axa_bcc_user_lat").equals("")) && 
                    (!PreferencesHelper.getString(getActivity(), "axa_bcc_user_lng").equals(""))) {
                params.add(new BasicNameValuePair("latitude", PreferencesHelper.getString(getActivity(), "axa_bcc_user_lat")));
                params.add(new BasicNameValuePair("longitude", PreferencesHelper.getString(getActivity(), "axa_bcc_user_lng")));
            }
            params.add(new BasicNameValuePair("type", "route"));
            params.add(new BasicNameValuePair("page", String.valueOf(page)));
            params.add(new BasicNameValuePair("perpage", String.valueOf(this.perPage)));
            params.add(new BasicNameValuePair("myroutes", String.valueOf(this.myRoutesFlag)));
            params.add(new BasicNameValuePair("favorites", String.valueOf(this.favoritesFlag)));
            params.add(new BasicNameValuePair("recommended", String.valueOf(this.recommendedFlag)));
            
            new ArrayList<NameValuePair>();
            List<NameValuePair> filters = new ArrayList();
            
            if (this.hasTitleFilter) {
                filters.add(new BasicNameValuePair("title", this.titleFilter));
            }
            
            // The distance bounds are always added, so filters is never empty and every request
            // sent from here uses otherRoutesUrl.
            filters.add(new BasicNameValuePair("inidistance", String.valueOf(this.minDistance)));
            String mDistance = String.valueOf(this.maxDistance);
            // 31 is the top of the seek bar range; for example, a range of 5 to 31 sends
            // inidistance 5 and enddistance 30+.
            if (this.maxDistance == 31) {
                mDistance = "30+";
            }
            
            filters.add(new BasicNameValuePair("enddistance", mDistance));
            if (this.difficultyId > 0) {
                filters.add(new BasicNameValuePair("difficulty_id", String.valueOf(this.difficultyId)));
            }
            
            // The spinner position is sent, not a tag id; position 0 is the placeholder and sends
            // nothing.
            int tag = this.tagSpinner.getSelectedItemPosition();
            if (tag > 0) {
                filters.add(new BasicNameValuePair("tags", String.valueOf(tag)));
            }
            if (!filters.isEmpty()) {
                params.addAll(filters);
                this.currentUrl = this.otherRoutesUrl;
            }
            OptionalParamsRequest pr = new OptionalParamsRequest(getActivity(), this.currentUrl, params);
            ((RoutesListActivity)getActivity()).spiceManager.execute(pr, this.routesCallback);
        }
    }

    private static boolean cancelTouch(MotionEvent event) {
    	event.setAction(MotionEvent.ACTION_CANCEL);
    	return false;
    }
    
    /**
     * The array is sized from tagsSrc but filled from this.tags, so both must hold the same number
     * of tags.
     */
    void fillTags(List<Tag> tagsSrc) {       
        String[] tagsStrs = new String[tagsSrc.size()];
        
        int index = 0;
        for (Iterator<Tag> iterator = this.tags.iterator(); iterator.hasNext();) {
			Tag tag = (Tag) iterator.next();
			
			tagsStrs[index] = tag.getName();
			index++;
		}
        
        ArrayAdapter<String> tagsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, tagsStrs);
        tagSpinner.setAdapter(tagsAdapter);
        
        // Starts on position 0, which loadRoutes reads as no tag.
        tagSpinner.setSelection(0);
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		switch(view.getId())
        {
        case R.id.rutas_list:
        	if(!lastPageReached && !loading) {
	        	// The end of the list shows when the first visible index plus the visible count
	        	// equals the item count; for example, 10 plus 5 visible with 15 items loads
	        	// currentPage.
	        	if(firstVisibleItem + visibleItemCount == totalItemCount) {
	        		this.loadRoutes(this.currentPage);
	        	}
        	}
        	break;
        default:
        	break;
        }
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
