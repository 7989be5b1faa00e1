/*
 * Turns layout resource ids and root-view tag strings into binding objects for twelve layouts.
 * INTERNAL_LAYOUT_ID_LOOKUP maps each R.layout id to a local id from 1 to 12. getDataBinder
 * switches on that local id, checks that the view's tag is the matching "layout/<name>_0" string,
 * and constructs the binding class for it. getLayoutId goes the other way, from tag string to
 * R.layout id, through InnerLayoutIdLookup. All tables are static, filled once when their class is
 * initialized and only read afterwards, so adding a layout means keeping the constant, both tables
 * and the switch case in step.
 */
package com.hh.yyyc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.databinding.ActivityBecomeVipByServiceBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipRulesBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipSuccessBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSelfBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSuccessBindingImpl;
import com.hh.yyyc.databinding.ActivityPhoneVipVideoRingSuccessSelfBindingImpl;
import com.hh.yyyc.databinding.ActivityRingBindingImpl;
import com.hh.yyyc.databinding.ActivitySelectAppAdapterItemBindingImpl;
import com.hh.yyyc.databinding.DialogPhoneVipSureBindingImpl;
import com.hh.yyyc.databinding.DialogPhoneVipSureSelfBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these twelve.
   */
  private static final int LAYOUT_ACTIVITYBECOMEVIPBYSERVICE = 1;

  private static final int LAYOUT_ACTIVITYPHONEVIP = 2;

  private static final int LAYOUT_ACTIVITYPHONEVIPRULES = 3;

  private static final int LAYOUT_ACTIVITYPHONEVIPSUCCESS = 4;

  private static final int LAYOUT_ACTIVITYPHONEVIPVIDEORING = 5;

  private static final int LAYOUT_ACTIVITYPHONEVIPVIDEORINGSELF = 6;

  private static final int LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESS = 7;

  private static final int LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESSSELF = 8;

  private static final int LAYOUT_ACTIVITYRING = 9;

  private static final int LAYOUT_ACTIVITYSELECTAPPADAPTERITEM = 10;

  private static final int LAYOUT_DIALOGPHONEVIPSURE = 11;

  private static final int LAYOUT_DIALOGPHONEVIPSURESELF = 12;

  /**
   * Keyed by R.layout id with the local id as value, and sized for the twelve puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_become_vip_by_service, LAYOUT_ACTIVITYBECOMEVIPBYSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip, LAYOUT_ACTIVITYPHONEVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_rules, LAYOUT_ACTIVITYPHONEVIPRULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_success, LAYOUT_ACTIVITYPHONEVIPSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_video_ring, LAYOUT_ACTIVITYPHONEVIPVIDEORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_video_ring_self, LAYOUT_ACTIVITYPHONEVIPVIDEORINGSELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_video_ring_success, LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_vip_video_ring_success_self, LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESSSELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ring, LAYOUT_ACTIVITYRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_app_adapter_item, LAYOUT_ACTIVITYSELECTAPPADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_vip_sure, LAYOUT_DIALOGPHONEVIPSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_vip_sure_self, LAYOUT_DIALOGPHONEVIPSURESELF);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table reads as 0, skips the whole block and ends in null. For example,
    // R.layout.activity_ring gives 9, which selects the ActivityRingBindingImpl case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag is treated as an error rather than as an
      // unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag for its layout with suffix _0. Any other value,
      // including a non-String tag, throws IllegalArgumentException naming the layout and the tag
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBECOMEVIPBYSERVICE: {
          // The literal is the receiver of equals, so the comparison works on any Object tag
          // without a cast. For example, a tag of "layout/activity_phone_vip_1" fails here and
          // throws below.
          if ("layout/activity_become_vip_by_service_0".equals(tag)) {
            return new ActivityBecomeVipByServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_become_vip_by_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIP: {
          if ("layout/activity_phone_vip_0".equals(tag)) {
            return new ActivityPhoneVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPRULES: {
          if ("layout/activity_phone_vip_rules_0".equals(tag)) {
            return new ActivityPhoneVipRulesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_rules is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPSUCCESS: {
          if ("layout/activity_phone_vip_success_0".equals(tag)) {
            return new ActivityPhoneVipSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPVIDEORING: {
          if ("layout/activity_phone_vip_video_ring_0".equals(tag)) {
            return new ActivityPhoneVipVideoRingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_video_ring is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPVIDEORINGSELF: {
          if ("layout/activity_phone_vip_video_ring_self_0".equals(tag)) {
            return new ActivityPhoneVipVideoRingSelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_video_ring_self is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESS: {
          if ("layout/activity_phone_vip_video_ring_success_0".equals(tag)) {
            return new ActivityPhoneVipVideoRingSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_video_ring_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEVIPVIDEORINGSUCCESSSELF: {
          if ("layout/activity_phone_vip_video_ring_success_self_0".equals(tag)) {
            return new ActivityPhoneVipVideoRingSuccessSelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_vip_video_ring_success_self is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRING: {
          if ("layout/activity_ring_0".equals(tag)) {
            return new ActivityRingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ring is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTAPPADAPTERITEM: {
          if ("layout/activity_select_app_adapter_item_0".equals(tag)) {
            return new ActivitySelectAppAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_app_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEVIPSURE: {
          if ("layout/dialog_phone_vip_sure_0".equals(tag)) {
            return new DialogPhoneVipSureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_vip_sure is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEVIPSURESELF: {
          if ("layout/dialog_phone_vip_sure_self_0".equals(tag)) {
            return new DialogPhoneVipSureSelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_vip_sure_self is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP; every known id
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a known layout with an untagged first view still
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, so callers cannot tell the two apart. For
    // example, "layout/dialog_phone_vip_sure_0" gives R.layout.dialog_phone_vip_sure.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing, which would otherwise throw NullPointerException for an
    // unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so this gives "_all" for 0 and null for any other id, since
    // SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for one entry: the only dependency is the mapper from the androidx base adapters
    // library, returned in a new list on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java initializes each nested holder only when its sKeys is first read, separately from
   * DataBinderMapperImpl's own static block.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 matches BR._all.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Every key here must equal the tag literal in the corresponding getDataBinder case, or
   * getLayoutId and getDataBinder disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_become_vip_by_service_0", R.layout.activity_become_vip_by_service);
      sKeys.put("layout/activity_phone_vip_0", R.layout.activity_phone_vip);
      sKeys.put("layout/activity_phone_vip_rules_0", R.layout.activity_phone_vip_rules);
      sKeys.put("layout/activity_phone_vip_success_0", R.layout.activity_phone_vip_success);
      sKeys.put("layout/activity_phone_vip_video_ring_0", R.layout.activity_phone_vip_video_ring);
      sKeys.put("layout/activity_phone_vip_video_ring_self_0", R.layout.activity_phone_vip_video_ring_self);
      sKeys.put("layout/activity_phone_vip_video_ring_success_0", R.layout.activity_phone_vip_video_ring_success);
      sKeys.put("layout/activity_phone_vip_video_ring_success_self_0", R.layout.activity_phone_vip_video_ring_success_self);
      sKeys.put("layout/activity_ring_0", R.layout.activity_ring);
      sKeys.put("layout/activity_select_app_adapter_item_0", R.layout.activity_select_app_adapter_item);
      sKeys.put("layout/dialog_phone_vip_sure_0", R.layout.dialog_phone_vip_sure);
      sKeys.put("layout/dialog_phone_vip_sure_self_0", R.layout.dialog_phone_vip_sure_self);
    }
  }
}
