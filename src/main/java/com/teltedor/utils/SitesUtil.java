/*
 * Process-wide state for the app, reached through getInstance: the loaded site list, a lookup from
 * potential id to site, the selected site and a stack of tab numbers. The tab stack is created
 * only inside getInstance, so that call must come before addTab or getTab. setSiteList rebuilds
 * the lookup and selects the first site. The camera-list and selected-id or url getters read that
 * selection when no id is given, returning null or "-1" when nothing is selected.
 */
package com.teltedor.utils;

import com.teltedor.bo.CameraResponse;
import com.teltedor.bo.Site;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * @description - class we use it as Global Variable.
 */
public class SitesUtil {

	public static SitesUtil sitesUtil = null;
	private List<Site> siteList;
	private Site selectedSite;

	private static int index = 0;
	private static Stack<Integer> tabQueue;

	/**
	 * Keyed by potential id; when two sites share an id, the later one in the list wins.
	 */
	Map<String, Site> sitesMap = new HashMap<String, Site>();

	public static SitesUtil getInstance() {
		if (sitesUtil == null) {
			sitesUtil = new SitesUtil();
			tabQueue = new Stack<>();
			index = 0;
		}
		return sitesUtil;
	}

	public List<Site> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<Site> siteList) {
		sitesMap.clear();
		if (siteList != null) {
			for (Site site : siteList) {
				sitesMap.put(site.getPotentialId(), site);

			}
		}
		this.siteList = siteList;

		// A null or empty list keeps whatever site was selected before.
		if (siteList != null && siteList.size() > 0) {
			selectedSite = siteList.get(0);
		}
	}

	public Site getSite(String potentialId) {
		return sitesMap.get(potentialId);
	}

	public Site getSelectedSite() {
		return selectedSite;
	}

	public void setSelectedSite(Site selectedSite) {
		this.selectedSite = selectedSite;
	}

	public String getSiteName() {
		if (selectedSite != null) {
			return selectedSite.getSiteName();
		} else {
			return "";
		}

	}

	public void addTab(int tab) {
		synchronized (tabQueue) {
			tabQueue.add(tab);
		}
	}

	// Returns the previous tab, skipping the given one; -1 if none is available.
	public int getTab(int tab) {
		try {
			Integer t = null;
			if (tabQueue.size() <= 1) {
				t = tabQueue.peek();
			} else {
				synchronized (tabQueue) {
					t = tabQueue.pop();
					if (t != null && t == tab) {
						t = tabQueue.pop();
					}
				}
			}

			if (t != null) {
				return t;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	public void setCameraList(List<CameraResponse> responses) {
		if (selectedSite != null) {
			selectedSite.setCameraList(responses);
		}
	}

	public List<CameraResponse> getCameraList(String potentialId) {
		// An id that matches no site gives null; it does not fall back to the selected site.
		if (potentialId != null) {
			Site site = getSite(potentialId);
			if (site != null) {
				return site.getCameraList();
			} else {
				return null;
			}
		} else if (selectedSite != null) {
			return selectedSite.getCameraList();
		} else {
			return null;
		}
	}

	public String getSelectedPotentialId() {
		if (selectedSite == null) {
			return "-1";
		} else {
			return selectedSite.getPotentialId();
		}

	}

	public String getSelectedUrl() {
		if (selectedSite == null) {
			return "-1";
		} else {
			return selectedSite.getUrl();
		}

	}
}
