/*
 * Builds the troubleshooting screen from health-check records kept in HealthCheckDao. Records are
 * split into active issues, shown in a swipeable recycler list, and ignored ones, shown in a plain
 * list, with security and performance counts. Each resume first draws the stored records, then
 * chains gateway calls: radios, then hosts, then health checks, and each callback starts the next
 * only when errCode is "000". The final response is saved through HealthCheckRunner together with
 * the radios and hosts collected along the way, then re-queried and redrawn. The issues,
 * ignoredIssues and visibleCodes fields are shared by drawing, swipe actions and detail opening.
 */
package app.devices;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.IssueListAdapter;
import app.adapters.IssueRecyclerAdapter;
import app.util.CommonUtils;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HealthActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.GridItemDecoration;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import api.gateway.GatewayManager;

import app.health.HealthCheckRunner;

import androidx.core.content.ContextCompat;

import app.model.HealthItem;

import app.store.HostsInfoStore;

import java.util.ArrayList;
import java.util.List;

public class HealthMainFragment extends BaseFragment {

	/**
	 * Active issues in the order handed to issuesAdapter; the swipe-menu handler indexes into it
	 * by adapter position, so it must match what the adapter shows.
	 */
	public List<HealthItem> issues;
	/**
	 * Records at level 1, listed separately and left out of both counts.
	 */
	private List<HealthItem> ignoredIssues;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 80 dp at density 1.5 gives
	 * 120.5, so 120; at density 2.625 it gives 210.5, so 210.
	 */
	public static int dpToPx(Context ctx, float dp) {
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
		return (int) ((dp * displayMetrics.density) + 0.5F);
	}

	// Vars
	private List<String> visibleCodes = new ArrayList<String>();
	/**
	 * Reset to zero on every draw; only non-ignored records with a listed result code add to them.
	 */
	private int performanceIssueCount;
	private int securityIssueCount;
	private IssueRecyclerAdapter issuesAdapter;
	private IssueListAdapter successAdapter;
	private SwipeMenuRecyclerView issuesList;
	private ListView successList;
	private TextView saveView;
	private TextView securityCountView;
	private TextView performanceCountView;
	private LinearLayout ignoreList;
	private View bottomLine;
	private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
	
	/**
	 * Passed to HealthCheckRunner when health checks are saved; they are replaced only by "000"
	 * responses, so a failed request keeps the previous lists.
	 */
	private List<Radio> radios;
	private List<Host> hosts;
	
	/**
	 * Handles the single right-swipe item made in onCreateMenu. The menu closes first, and only
	 * direction -1 acts: it writes level 1 for the swiped issue's rowId, and reload then redraws
	 * so the row moves to the ignored list. The emptiness check guards only the lookup, so reload
	 * runs either way.
	 */
	private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			menuBridge.closeMenu();

			int direction = menuBridge.getDirection();

			if (direction == -1) {
				HealthCheckDao dao = HealthCheckDao.getInstance();
				if (issues != null && issues.size() > 0) {
					HealthItem item = issues.get(menuBridge.getAdapterPosition());
					dao.updateLevelById(getActivity(), item.record.rowId, 1);
				}
				reload();
			}
		}
	};

	/**
	 * Resets state and draws whatever the database holds before any gateway call returns. With no
	 * stored records it clears through showEmptyState and takes the refresh path, whose radio
	 * callback also stops the spinner on failure. Otherwise it draws the records and starts the
	 * plain radio request.
	 */
	private void reload() {

		securityIssueCount = 0;
		performanceIssueCount = 0;

		issues.clear();
		ignoredIssues.clear();

		HealthCheckDao dao = HealthCheckDao.getInstance();
		List<HealthCheckRecord> records = dao.queryAll(getActivity());
		if (records == null || records.size() == 0) {
			showEmptyState();
			refreshRadios();
		} else {
			showHealthChecks(records);
			requestRadios();
		}
	}
	
	private void requestHostsInfo() {
		
		GatewayManager.getInstance().getHostsInfo(getActivity(), this::onHostsInfo);
	}

	private void requestRadios() {
		
		GatewayManager.getInstance().getRadios(getActivity(), this::onRadiosInfo);
	}
	
	private RecyclerView.ItemDecoration createItemDecoration() {
		if (layoutManager instanceof GridLayoutManager) {
			return new GridItemDecoration(ContextCompat.getColor(getActivity(), R.color.grey_light));
		}
		return new ListItemDecoration(ContextCompat.getColor(getActivity(), R.color.grey_light));
	}

	/**
	 * Pull-to-refresh entry: clears counts and lists, then starts the refresh chain without
	 * reading the database first.
	 */
	private void refresh() {
		
		securityIssueCount = 0;
		performanceIssueCount = 0;

		issues.clear();
		ignoredIssues.clear();
		
		refreshRadios();
	}

	/**
	 * The spinner stays on until onHealthChecksRsp, a failed hosts response or a non-200 radio
	 * response stops it.
	 */
	private void refreshRadios() {
		
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
		}
		GatewayManager.getInstance().getRadios(getActivity(), this::onRefreshRadiosInfo);
	}
	
	/**
	 * Adds the code to visibleCodes, which openHealthDetail checks before opening a detail screen.
	 * Known codes stay in the list. When the fragment is not attached, or the code is unknown, the
	 * entry just added is removed again. For example, "502" returns the weak-signal title and
	 * stays, while "999" returns the unknown title and is taken back out.
	 */
	private String getTitleForCode(String code) {
		visibleCodes.add(code);
		if (!isAdded()) {
			visibleCodes.remove(code);
			return null;
		}
		switch (code) {
			case "201":
				return getString(R.string.health_main_open_title);
	
			case "202":
				return getString(R.string.health_main_weak_encryption_title);
	
			case "204":
				return getString(R.string.health_main_default_title);
	
			case "205":
				return getString(R.string.health_main_weak_security_code_title);
	
			case "401":
				return getString(R.string.health_main_modem_offline_title);
	
			case "502":
				return getString(R.string.health_main_weak_signal_title);
	
			default:
				visibleCodes.remove(code);
				return getString(R.string.health_main_unknown_title);
		}
	}
	
	private void requestHealthChecks() {
		
		GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecksRsp);
	}

	/**
	 * Taps on active rows and on ignored rows both lead to openHealthDetail. The decoration is
	 * chosen before layoutManager is assigned at the end, so on first call createItemDecoration
	 * picks the list decoration.
	 */
	private void initViews(View rootView) {

		setupTitleBarColor(getString(R.string.troubleshoot));
		issuesList = (SwipeMenuRecyclerView) rootView.findViewById(R.id.issuesList);
		successList = (ListView) rootView.findViewById(R.id.sucessList);
		saveView = (TextView) rootView.findViewById(R.id.save);
		securityCountView = (TextView) rootView.findViewById(R.id.securityCount);
		performanceCountView = (TextView) rootView.findViewById(R.id.performanceCount);
		ignoreList = (LinearLayout) rootView.findViewById(R.id.ignoreList);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
		bottomLine = rootView.findViewById(R.id.bottomLine);

		swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefresh.setOnRefreshListener(this::refresh);

		issuesList.setSwipeItemClickListener(this::onSwipeItemClick);
		successList.setOnItemClickListener(this::onListItemClick);

		SwipeMenuCreator mSwipeMenuCreator = this::onCreateMenu;

		issuesList.setSwipeMenuCreator(mSwipeMenuCreator);
		issuesList.setSwipeMenuItemClickListener(menuItemClickListener);
		issuesList.addItemDecoration(createItemDecoration());

		layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        
		issuesList.setLayoutManager(layoutManager);
	}

	/**
	 * Last step before health checks: errCode "000" with a host list keeps the hosts, saves the
	 * whole response through HostsInfoStore and requests health checks. Any other outcome only
	 * stops the spinner, which otherwise keeps running until onHealthChecksRsp.
	 */
	private void onHostsInfo(int request, GetHostsInfoRsp rsp) {

		if (getActivity() == null) {
			return;
		}

		if (request == 200 && rsp != null && rsp.errCode != null) {
			if (rsp.errCode.equals("000") && rsp.Hosts_List != null) {
				
				hosts = rsp.Hosts_List;
				
				new HostsInfoStore(getActivity()).save(rsp);
				
				requestHealthChecks();
			} else if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
		} else {

			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
		}
	}
	
	/**
	 * Radio callback for the reload path. It reports the connection state from whether request is
	 * 200. A non-200 value returns with the spinner untouched, and a missing response or code
	 * reports a connect error. Only errCode "000" stores the radios and moves on to hosts.
	 */
	private void onRadiosInfo(int request, GetRadiosRsp rsp) {

		if (getActivity() == null) {
			return;
		}

		broadcastConnected(request == 200);

		if (request != 200) {
			return;
		}

		if (rsp == null || rsp.errCode == null) {
			broadcastConnectedRes(false, R.string.connect_error);
			return;
		}

		if (rsp.errCode.equals("000")) {
			
			radios = rsp.Raidos_List ;
			
			requestHostsInfo();
		}
	}
	
	/**
	 * Same as onRadiosInfo, except that a non-200 request value also stops the spinner started by
	 * refreshRadios.
	 */
	private void onRefreshRadiosInfo(int request, GetRadiosRsp rsp) {

		if (getActivity() == null) {
			return;
		}

		broadcastConnected(request == 200);

		if (request != 200) {
			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
			return;
		}

		if (rsp == null || rsp.errCode == null) {
			broadcastConnectedRes(false, R.string.connect_error);
			return;
		}

		if (rsp.errCode.equals("000")) {
			
			radios = rsp.Raidos_List ;
			requestHostsInfo();
		}
	}
	
	private void onHealthChecksRsp(int request, HealthChecksRsp rsp) {

		if (getActivity() == null) {
			return;
		}

		// The spinner stops before the list is rebuilt. A non-"000" errCode stops the spinner and
		// leaves the list as it was.
		if (request == 200 && rsp != null && rsp.errCode != null) {
			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
			if (rsp.errCode.equals("000")) {
				handleHealthList(rsp.Issue_List);
			}
		} else {

			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
		}
	}
	
	private void onSwipeItemClick(View itemView, int position) {

		HealthCheckRecord record = issuesAdapter.getItemAt(position);
		openHealthDetail(record);
	}

	/**
	 * Rows only open a detail when the ignored list has entries.
	 */
	private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (ignoredIssues != null && ignoredIssues.size() != 0) {
			HealthCheckRecord record = successAdapter.getItem(position);
	
			openHealthDetail(record);
		}
	}

	/**
	 * Adds one right-swipe item 80 dp wide using the later icon; the left menu gets no items.
	 */
	private void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int index) {

		SwipeMenuItem closeItem = new SwipeMenuItem(getActivity());
		closeItem.setBackground(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.grey_medium)));
		closeItem.setWidth(dpToPx(getActivity(), 80.0F));
		closeItem.setHeight(-1);
		closeItem.setImage(R.drawable.later);
		swipeRightMenu.addMenuItem(closeItem);
	}

	/**
	 * Opens HealthActivity with the record only when its resultId is in visibleCodes, so records
	 * with unknown codes open nothing. The typeIds "2", "4" and "5" each add a different action
	 * string under "extra"; any other typeId opens the activity without it.
	 */
	private void openHealthDetail(HealthCheckRecord record) {

		if (record == null) {
			return;
		}

		if (visibleCodes.contains(record.resultId)) {
			Intent intent = new Intent(getActivity(), HealthActivity.class);
			intent.putExtra("health_check_store", record);

			switch (record.typeId) {
			case "2":
				intent.putExtra("extra", "com.tallaren.gateway-action_receive_health_check");
				break;

			case "4":
				intent.putExtra("extra", "com.tallaren.gateway-action_receive_modem_offline");
				break;

			case "5":
				intent.putExtra("extra", "com.tallaren.gateway-action_receive_weak_wifi");
				break;
			}
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Both lists are created here because reload, called from onResume, clears them; the spinner
	 * started here runs until the gateway chain stops it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_health_main, container, false);
		issues = new ArrayList<HealthItem>();
		ignoredIssues = new ArrayList<HealthItem>();
		
		initViews(rootView);
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
		}

		return rootView;
	}

	/**
	 * Stops the spinner and its animation; onResume calls reload, which starts the chain again.
	 */
	@Override
	public void onPause() {

		super.onPause();

		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.destroyDrawingCache();
			swipeRefresh.clearAnimation();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		reload();
	}

	/**
	 * Builds a row only for 201, 202, 204, 205, 401 and 502, and any other code adds nothing. The
	 * text uses the URL-decoded ssidName for the 2xx codes, the decoded hostName for 502 and no
	 * argument for 401.
	 */
	private void addHealthItem(HealthCheckRecord item, List<HealthItem> list, String type) {
		String resultId = item.resultId;
		switch (resultId) {
		case "201":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_no, CommonUtils.urlDecode(item.ssidName)), item));
			break;

		case "202":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_weak_encryption, CommonUtils.urlDecode(item.ssidName)), item));
			break;

		case "204":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_default, CommonUtils.urlDecode(item.ssidName)), item));
			break;

		case "205":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_weak_security_code, CommonUtils.urlDecode(item.ssidName)), item));
			break;

		case "401":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_modem_offline), item));
			break;

		case "502":
			list.add(new HealthItem(item.rowId, type, getTitleForCode(item.resultId),
					getString(R.string.health_main_weak_signal, CommonUtils.urlDecode(item.hostName)), item));
			break;

		}
	}

	/**
	 * Redraws from a fresh queryAll after the save rather than from the response list itself.
	 */
	private void applyHealthChecks(List<HealthCheck> list) {
		HealthCheckRunner.getInstance().saveHealthChecks(getActivity(), list, radios, hosts);

		HealthCheckDao dao = HealthCheckDao.getInstance();
		List<HealthCheckRecord> records = dao.queryAll(getActivity());

		showHealthChecks(records);
	}

	/**
	 * An empty or null issue list from the gateway deletes all stored records through
	 * showEmptyState.
	 */
	private void handleHealthList(List<HealthCheck> list) {
		if (list == null || list.size() == 0) {
			showEmptyState();
		} else {
			applyHealthChecks(list);
		}
	}

	/**
	 * Rebuilds the counts, both lists, both adapters and the count labels from records. For
	 * example, a record with typeId "5", resultId "502" and level 0 goes to issues and raises
	 * performanceIssueCount. The same record at level 1 goes to ignoredIssues and counts nothing,
	 * and typeId "2" records count as security.
	 */
	private void showHealthChecks(List<HealthCheckRecord> records) {

		if (getActivity() == null) {
			return;
		}

		securityIssueCount = 0;
		performanceIssueCount = 0;

		issues.clear();
		ignoredIssues.clear();
		bottomLine.setVisibility(View.VISIBLE);
		if (records != null && records.size() > 0) {
			for (HealthCheckRecord item : records) {
				// Records whose result code is not in healthCodeList are left out of both
				// lists and both counts.
				if (!HealthStoreFragment.healthCodeList.contains(item.resultId)) {
					continue;
				}

				// level 1 marks an ignored issue
				if (item.typeId.equals("2")) {
					if (item.level == 1) {
						addHealthItem(item, ignoredIssues, "security");
					} else {
						addHealthItem(item, issues, "security");
						securityIssueCount++;
					}
				} else {
					if (item.level == 1) {
						addHealthItem(item, ignoredIssues, "performance");
					} else {
						addHealthItem(item, issues, "performance");
						performanceIssueCount++;
					}
				}
			}
		}

		// A new adapter is made on every draw. The observer attaches it if issuesList has no
		// adapter when its data changes, and the direct setAdapter below only prints an exception
		// instead of letting it end the draw.
		issuesAdapter = new IssueRecyclerAdapter(getActivity());
		issuesAdapter.setItems(issues);
		
		issuesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			
			@Override
			public void onChanged() {
				super.onChanged();
				if (issuesList != null && issuesList.getAdapter() == null) {
					issuesList.setAdapter(issuesAdapter);
				}
			}
		});
		
		 try {
		 issuesList.setAdapter(issuesAdapter);
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		  

		securityCountView.setText(String.valueOf(securityIssueCount));
		performanceCountView.setText(String.valueOf(performanceIssueCount));

		successAdapter = new IssueListAdapter(getActivity());
		// The save label and ignore list are shown when there are ignored items and hidden below
		// when there are none.
		if (ignoredIssues != null && ignoredIssues.size() > 0) {
			saveView.setVisibility(View.VISIBLE);
			ignoreList.setVisibility(View.VISIBLE);
		}
		successAdapter.setItems(ignoredIssues);
		successList.setAdapter(successAdapter);
		CommonUtils.setListViewHeightBasedOnChildren(successList);
		if (ignoredIssues.size() == 0) {
			saveView.setVisibility(View.GONE);
			ignoreList.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes every stored record, draws the re-queried result, then forces both counts to "0" and
	 * hides bottomLine. This must come after showHealthChecks because that method makes bottomLine
	 * visible.
	 */
	private void showEmptyState() {

		HealthCheckDao dao = HealthCheckDao.getInstance();
		dao.deleteAll(getActivity());

		List<HealthCheckRecord> records = dao.queryAll(getActivity());

		this.showHealthChecks(records);

		securityCountView.setText("0");
		performanceCountView.setText("0");
		bottomLine.setVisibility(View.GONE);
	}
}
