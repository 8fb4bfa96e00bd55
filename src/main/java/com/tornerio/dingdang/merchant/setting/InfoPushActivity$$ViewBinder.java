/*
 * Binds InfoPushActivity's two switches and its seek bar from the layout when
 * ButterKnife.bind(this) runs. Each lookup reports the field name if its id is missing, and unbind
 * clears all three fields.
 */
package com.tornerio.dingdang.merchant.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class InfoPushActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.setting.InfoPushActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids are crossed: switch2 backs isPush and switch1 backs isVibrator.
    view = finder.findRequiredView(source, R.id.switch2, "field 'isPush'");
    target.isPush = finder.castView(view, R.id.switch2, "field 'isPush'");
    view = finder.findRequiredView(source, R.id.switch1, "field 'isVibrator'");
    target.isVibrator = finder.castView(view, R.id.switch1, "field 'isVibrator'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
  }

  @Override
  public void unbind(T target) {
    target.isPush = null;
    target.isVibrator = null;
    target.seekBar = null;
  }
}
