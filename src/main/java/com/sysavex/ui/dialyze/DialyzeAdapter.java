/*
 * Fills a ListView with the sections of one dialysis record. The DialyzeParser list sets how many
 * rows there are and which section each row shows, through getItemType. The bind methods that
 * write text take every value from the single DialyzeDetail in data. getView switches on the row's
 * type and calls the matching bind method. Each bind method inflates its own layout the first
 * time, keeps the looked-up TextViews in a holder stored as the view's tag, and writes formatted
 * text with units.
 */
package com.sysavex.ui.dialyze;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.json.DialyzeParser;
import com.sysavex.model.DialyzeDetail;
import com.sysavex.utils.LogUtils;

import java.util.List;

public class DialyzeAdapter extends BaseAdapter {

    /**
     * Row list: its size is the row count and each element's getItemType picks the section layout;
     * nothing else in an element is read here.
     */
    private List<DialyzeParser> dialyzeResult;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * One detail record shared by every row; each bind method except bindViewDefault dereferences
     * it, so it must be set before those rows are bound.
     */
    private DialyzeDetail data;

    public DialyzeAdapter(Context context, List<DialyzeParser> dialyze_result, DialyzeDetail data) {
        this.dialyzeResult = dialyze_result;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null row list gives zero rows instead of throwing.
        int ret = 0;
        if (dialyzeResult != null) {
            ret = dialyzeResult.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return dialyzeResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // The type must lie between 0 and getViewTypeCount() - 1. The list then hands a recycled
        // convertView only to a row of the same type. That is what lets each bind method cast the
        // tag to its own holder class.
        return dialyzeResult.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // item types run from 0 to 9
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the same type that getItemViewType reports, so a non-null convertView was built
        // earlier by the same bind method.
        int currentType = dialyzeResult.get(position).getItemType();
        View view = null;
        LogUtils.d("pp", currentType + "");
        // Each DialyzeParser constant has its own bind method; for a type not listed, view stays
        // null and null is returned.
        switch (currentType) {
            case DialyzeParser.BASEINFO:
                view = bindViewBaseInfo(position, convertView, parent);
                break;
            case DialyzeParser.TREATE_METHOD:
                view = bindViewTreatMethod(position, convertView, parent);
                break;
            case DialyzeParser.DIALYZE_FULID:
                view = bindViewFulid(position, convertView, parent);
                break;
            case DialyzeParser.BLOOD_ROAD:
                view = bindViewBloodRoad(position, convertView, parent);
                break;
            case DialyzeParser.TREAT_TIME:
                view = bindViewTreatTime(position, convertView, parent);
                break;
            case DialyzeParser.WEIGHT_CHANGE:
                view = bindViewWeightChange(position, convertView, parent);
                break;
            case DialyzeParser.BODY_STATE:
                view = bindViewBodyStatue(position, convertView, parent);
                break;
            case DialyzeParser.TREAT_RESULT:
                view = bindViewTreatResult(position, convertView, parent);
                break;
            case DialyzeParser.OTHER_INFO:
                view = bindViewOrtherInfo(position, convertView, parent);
                break;
            case DialyzeParser.DEFAULT:
                view = bindViewDefault(position, convertView, parent);
                break;

        }
        return view;
    }

    /**
     * Inflates the default layout once and stores its TextView in a holder, but sets no text; a
     * recycled view is returned unchanged.
     */
    private View bindViewDefault(int position, View convertView, ViewGroup parent) {
        ViewHolderDefault holder = null;
        if (convertView == null) {
            holder = new ViewHolderDefault();
            convertView = layoutInflater.inflate(R.layout.itme_dialyze_default, parent, false);
            holder.tv_dafault = (TextView) convertView.findViewById(R.id.tv_default);
            convertView.setTag(holder);
        }

        return convertView;
    }

    /**
     * Reuses ViewHolderBaseInfo for the fluid layout, with its four slots pointing at tv_na,
     * tv_gai, tv_carbon and tv_flow. The base-info rows use the same holder class with other ids,
     * and only the separate view types keep their recycled views out of this method.
     */
    private View bindViewFulid(int position, View convertView, ViewGroup parent) {
        ViewHolderBaseInfo holder = null;
        if (convertView == null) {
            holder = new ViewHolderBaseInfo();
            convertView = layoutInflater.inflate(R.layout.item_dialyze_fuild, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_na);
            holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_gai);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_carbon);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_flow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBaseInfo) convertView.getTag();
        }
        // Each value gets its unit appended by string concatenation; for example, volume_quantity
        // 500 shows as "500ml/min".
        holder.tv_name.setText(data.volume_na + "mmol/L");
        holder.tv_sex.setText(data.volume_ca + "mmol/L");
        holder.tv_age.setText(data.volume_hc + "mmol/L");
        holder.tv_count.setText(data.volume_quantity + "ml/min");
        return convertView;
    }

    /**
     * Reads the holder from the tag whether the view was recycled or just inflated, and builds one
     * when the tag is empty, so any view without a holder gets one.
     */
    private View bindViewOrtherInfo(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView != null) {
            v = convertView;
        } else {
            v = layoutInflater.inflate(R.layout.item_dialyze_other, parent, false);
        }
        ViewHolderOtherInfo holder = (ViewHolderOtherInfo) v.getTag();
        if (holder == null) {
            holder = new ViewHolderOtherInfo();
            holder.tv_grade = (TextView) v.findViewById(R.id.tv_other_grade);
            holder.tv_zhen = (TextView) v.findViewById(R.id.tv_other_needle);
            holder.tv_jingmai = (TextView) v.findViewById(R.id.tv_other_jingmai);
            holder.tv_nurse = (TextView) v.findViewById(R.id.tv_other_treat_nurse);
            holder.tv_guoming = (TextView) v.findViewById(R.id.tv_other_allergic);
            holder.tv_chuanci = (TextView) v.findViewById(R.id.tv_other_chuanci);
            holder.tv_dongmai = (TextView) v.findViewById(R.id.tv_other_dongmai);
            holder.tv_doctor = (TextView) v.findViewById(R.id.tv_other_doctor);
            v.setTag(holder);
        }

        // These values go to setText as they are, with no unit or placeholder text.
        holder.tv_grade.setText(data.kidney_solidification);
        holder.tv_zhen.setText(data.takeoff_needle);
        holder.tv_jingmai.setText(data.vein_puncture);
        holder.tv_nurse.setText(data.treate_nurse);
        holder.tv_guoming.setText(data.dialyze_allergy);
        holder.tv_chuanci.setText(data.puncture_nurse);
        holder.tv_dongmai.setText(data.artery_puncture);
        holder.tv_doctor.setText(data.doctor_user);
        return v;
    }

    private View bindViewBodyStatue(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.item_dialyze_body, parent, false);
        } else {
            v = convertView;
        }
        // Same tag-first lookup as bindViewOrtherInfo: the holder is built only when the view has
        // none yet.
        ViewHolderBodyStatue holder = (ViewHolderBodyStatue) v.getTag();
        if (holder == null) {
            holder = new ViewHolderBodyStatue();
            holder.tv_bdfore_tem = (TextView) v.findViewById(R.id.tv_temperature);
            holder.tv_after_tem = (TextView) v.findViewById(R.id.tv_temperature2);
            holder.tv_before_heart = (TextView) v.findViewById(R.id.tv_heart);
            holder.tv_before_breathe = (TextView) v.findViewById(R.id.tv_breathe);
            holder.tv_before_pre = (TextView) v.findViewById(R.id.tv_blood_preasure);
            holder.tv_after_heart = (TextView) v.findViewById(R.id.tv_heart2);
            holder.tv_after_breathe = (TextView) v.findViewById(R.id.tv_breathe2);
            holder.tv_after_pres = (TextView) v.findViewById(R.id.tv_blood_preasure2);
            v.setTag(holder);
        }

        // Concatenating with "" turns t into text. Blood pressure joins two fields, so bp1 120 and
        // bp2 80 give "120/80mmHg".
        holder.tv_bdfore_tem.setText(data.t + "");
        holder.tv_before_breathe.setText(data.r + "次/分钟");
        holder.tv_before_heart.setText(data.p + "次/分钟");
        holder.tv_before_pre.setText(data.bp1 + "/" + data.bp2 + "mmHg");
        holder.tv_after_tem.setText(data.t_after);
        holder.tv_after_heart.setText(data.p_after + "次/分钟");
        holder.tv_after_pres.setText(data.bp1_after + "/" + data.bp2_after + "mmHg");
        holder.tv_after_breathe.setText(data.r_after + "次/分钟");
        return v;
    }

    private View bindViewWeightChange(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.item_dialyze_weight, parent, false);
        } else {
            v = convertView;
        }
        // Builds the holder only when the tag is empty, whether the view was recycled or just
        // inflated.
        ViewHolderWeightChange holder = (ViewHolderWeightChange) v.getTag();
        if (holder == null) {
            holder = new ViewHolderWeightChange();
            holder.tv_real = (TextView) v.findViewById(R.id.tv_real_weight);
            holder.tv_add = (TextView) v.findViewById(R.id.tv_weight_add);
            holder.tv_before = (TextView) v.findViewById(R.id.tv_before_weight);
            holder.tv_before_num = (TextView) v.findViewById(R.id.tv_real_num);
            holder.tv_after = (TextView) v.findViewById(R.id.tv_after_weight);
            holder.tv_after_num = (TextView) v.findViewById(R.id.tv_real_num2);
            v.setTag(holder);
        }
        holder.tv_real.setText(data.body_weight + "kg");
        LogUtils.d("weight", "" + data.body_weight);
        holder.tv_add.setText(data.bodyweight_increase + "kg");
        holder.tv_before.setText(data.bodyweight_bef + "kg");
        // tv_before_num shows ultrafilt_quantity and tv_after_num shows actual_ultrafilt_quantity;
        // like the weights, both get "kg" appended.
        holder.tv_before_num.setText(data.ultrafilt_quantity + "kg");
        holder.tv_after.setText(data.bodyweight_after + "kg");
        holder.tv_after_num.setText(data.actual_ultrafilt_quantity + "kg");
        return v;
    }

    private View bindViewTreatTime(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.item_dialyze_treat, parent, false);
        } else {
            v = convertView;
        }
        // Borrows the two TextView slots of ViewHolderBloodRoad: tv_icon holds treat_time and
        // tv_content holds actual_treat_time.
        ViewHolderBloodRoad holder = (ViewHolderBloodRoad) v.getTag();
        if (holder == null) {
            holder = new ViewHolderBloodRoad();
            holder.tv_icon = (TextView) v.findViewById(R.id.tv_treate_time);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_real_treate_time);
            v.setTag(holder);
        }

        // Both times get "h" appended, so 4 shows as "4h".
        holder.tv_content.setText(data.actual_treat_time + "h");
        holder.tv_icon.setText(data.treat_time + "h");

        return v;
    }

    private View bindViewBloodRoad(int position, View convertView, ViewGroup parent) {
        ViewHolderBloodRoad holder = null;
        if (convertView == null) {
            holder = new ViewHolderBloodRoad();
            convertView = layoutInflater.inflate(R.layout.item_dialyze_blood_treat, parent, false);
            holder.tv_icon = (TextView) convertView.findViewById(R.id.tv_blood_icon);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_blood_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBloodRoad) convertView.getTag();
        }

        // TextUtils.isEmpty is true for null as well as for "", so either shows the unknown label
        // without parsing.
        if (TextUtils.isEmpty(data.vascular_access)) {
            holder.tv_content.setText("未知");
        } else {
            String content = null;
            // Codes 1 to 4 each map to their own access label, and any other integer maps to the
            // unknown label. For example, "3" maps to the third label. A non-numeric string makes
            // Integer.parseInt throw NumberFormatException, which nothing here catches.
            switch (Integer.parseInt(data.vascular_access)) {
                case 1:
                    content = "自体AV内瘘";
                    break;
                case 2:
                    content = "临时管";
                    break;
                case 3:
                    content = "半永久管";
                    break;
                case 4:
                    content = "人造血管";
                    break;
                default:
                    content = "未知";
                    break;
            }
            holder.tv_content.setText(content);
        }
        return convertView;
    }

    /**
     * Uses only the tv_content slot of ViewHolderBloodRoad; tv_icon is never looked up for this
     * layout.
     */
    private View bindViewTreatResult(int position, View convertView, ViewGroup parent) {
        ViewHolderBloodRoad holder = null;
        if (convertView == null) {
            holder = new ViewHolderBloodRoad();
            convertView = layoutInflater.inflate(R.layout.item_dialyze_result, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_treat_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBloodRoad) convertView.getTag();
        }
        holder.tv_content.setText(data.treate_summary);
        return convertView;
    }

    /**
     * Same holder pattern as the fluid row, but with the base-info layout and its own ids.
     */
    private View bindViewBaseInfo(int position, View convertView, ViewGroup parent) {
        ViewHolderBaseInfo holder = null;
        if (convertView == null) {
            holder = new ViewHolderBaseInfo();
            convertView = layoutInflater.inflate(R.layout.item_dialyze_baseinfo, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_dialyze_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBaseInfo) convertView.getTag();
        }
        holder.tv_name.setText(data.name);
        holder.tv_sex.setText(data.sex);
        // date_of_birth is turned into text by concatenation, while name, sex and treatment_times
        // go to setText directly.
        holder.tv_age.setText(data.date_of_birth + "");
        holder.tv_count.setText(data.treatment_times);
        return convertView;
    }

    private View bindViewTreatMethod(int position, View convertView, ViewGroup parent) {
        ViewHolderTreatMethod holder = null;
        if (convertView == null) {
            holder = new ViewHolderTreatMethod();
            convertView = layoutInflater.inflate(R.layout.item_dialyze_treat_method, parent, false);
            holder.tv_model = (TextView) convertView.findViewById(R.id.tv_treat_modle);
            holder.tv_fluid = (TextView) convertView.findViewById(R.id.tv_replacement);
            holder.tv_lv = (TextView) convertView.findViewById(R.id.tv_dialyze_ware);
            holder.tv_machine = (TextView) convertView.findViewById(R.id.tv_treat_machine);
            holder.tv_ufr = (TextView) convertView.findViewById(R.id.tv_ufr);
            holder.tv_flood = (TextView) convertView.findViewById(R.id.tv_blood_num);
            holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_liver);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTreatMethod) convertView.getTag();
        }
        // Same decoding as the vascular-access row. An empty value gives the unknown label. Codes
        // 1 to 5 map to HD, HDF, HF, UF and HP, and other integers map to unknown. A non-numeric
        // string throws from parseInt.
        if (TextUtils.isEmpty(data.treate_mode)) {
            holder.tv_model.setText("未知");
        } else {
            String content = null;
            switch (Integer.parseInt(data.treate_mode)) {
                case 1:
                    content = "HD";
                    break;
                case 2:
                    content = "HDF";
                    break;
                case 3:
                    content = "HF";
                    break;
                case 4:
                    content = "UF";
                    break;
                case 5:
                    content = "HP";
                    break;
                default:
                    content = "未知";
                    break;
            }
            holder.tv_model.setText(content);
        }

        holder.tv_fluid.setText(data.fluid_volume + "L");
        holder.tv_lv.setText(data.dialyzer);
        holder.tv_machine.setText(data.dialysis_mach);
        holder.tv_ufr.setText(data.ufr + "L/h");
        holder.tv_flood.setText(data.blood_quantity + "ml/min");
        // Joins four doses into one labelled string, each followed by IU. For example, first_agent
        // 2000, maitain 1000, additional 0 and total_quantity 3000 give
        // "首剂2000IU维持1000IU追加0IU总量3000IU".
        holder.tv_fen.setText("首剂" + data.first_agent + "IU" + "维持" + data.maitain + "IU" + "追加" + data.additional + "IU" + "总量" + data.total_quantity + "IU");
        return convertView;
    }

    /**
     * Only swaps the reference and does not notify the list, so rows show the new values only when
     * they are next bound.
     */
    public void setData(DialyzeDetail data) {
        this.data = data;
    }

    /**
     * Holders keep the TextViews found once per inflated view, so binding a recycled view skips
     * findViewById.
     */
    class ViewHolderDefault {
        TextView tv_dafault;
    }

    class ViewHolderBaseInfo {
        TextView tv_name;
        TextView tv_sex;
        TextView tv_age;
        TextView tv_count;
    }

    class ViewHolderTreatMethod {
        TextView tv_icon;
        TextView tv_model;
        TextView tv_fluid;
        TextView tv_lv;
        TextView tv_machine;
        TextView tv_ufr;
        TextView tv_flood;
        TextView tv_fen;
    }

    /**
     * Also serves the treat-time and treat-result rows, each of which fills only the slots its
     * layout has.
     */
    class ViewHolderBloodRoad {
        TextView tv_icon;
        TextView tv_content;
    }

    class ViewHolderWeightChange {
        TextView tv_add;
        TextView tv_before;
        TextView tv_after;
        TextView tv_before_num;
        TextView tv_after_num;
        TextView tv_real;
    }

    class ViewHolderBodyStatue {
        TextView tv_before_breathe;
        TextView tv_before_heart;
        TextView tv_before_pre;
        TextView tv_bdfore_tem;

        TextView tv_after_tem;
        TextView tv_after_heart;
        TextView tv_after_pres;
        TextView tv_after_breathe;
    }

    class ViewHolderOtherInfo {
        TextView tv_grade;
        TextView tv_jingmai;
        TextView tv_zhen;
        TextView tv_nurse;
        TextView tv_guoming;
        TextView tv_dongmai;
        TextView tv_doctor;
        TextView tv_chuanci;
    }


}
