/*
 * A chat input row whose layout holds a text field, a send button, a face icon and an emoji grid.
 * The icon toggles the grid, and tapping an emoji inserts its text at the cursor. Typing enables
 * or disables send, and send hands the text to the listener. The public init(List) must be called
 * after construction, because the grid has no adapter and the emoji list stays null until then.
 */
package cn.com.talrenor.esplatformparent.weight.esinputmenu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.weight.esinputmenu.model.EaseUI;

import java.util.List;

/**
 * Text input with an emoji pane and a send button. An emoji inserts its token at the cursor; the
 * send button is enabled only while there is non-blank text, and sending clears the input.
 */
public class ESChatInputMenu extends LinearLayout {
    private EditText editText;
    private Button btnSend;
    private GridView gvEmoji;
    private List<EaseEmojicon> emojicons;
    private ChatInputMenuListener listener;

    public ESChatInputMenu(Context context) {
        super(context);
        init(context);
    }

    public ESChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // With this view as root the layout is attached here, so the lookups below search this
        // view.
        View view = View.inflate(context, R.layout.es_chat_input_menu, this);
        editText = (EditText) view.findViewById(R.id.et_input_menu);
        btnSend = (Button) view.findViewById(R.id.btn_input_send);
        gvEmoji = (GridView) view.findViewById(R.id.gv_input_emoji);
        ImageView ivFace = (ImageView) view.findViewById(R.id.iv_input_face);
        // Starts disabled because the field starts empty.
        btnSend.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace alone keeps send disabled.
                btnSend.setEnabled(s.toString().trim().length() > 0);
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before clearing; the text is sent untrimmed, and clearing fires
                // afterTextChanged, which disables send again.
                String content = editText.getText().toString();
                editText.setText("");
                if (listener != null) listener.onSendMessage(content);
            }
        });
        ivFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between visible and gone, so a hidden grid takes no space.
                gvEmoji.setVisibility(gvEmoji.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the grid and the
                // inserted text stay in step.
                editText.getText().insert(editText.getSelectionStart(), emojicons.get(position).getEmojiText());
            }
        });
    }

    /**
     * @param emojicons the emoji to offer; null offers the default ones
     */
    public void init(List<EaseEmojicon> emojicons) {
        // Falls back to EaseUI's default emoji when null is passed.
        this.emojicons = emojicons != null ? emojicons : EaseUI.getInstance().getDefaultEmojicons();
        // A new adapter per call, so calling again with another list redraws the grid.
        gvEmoji.setAdapter(new EmojiAdapter());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field each time, so it reflects the list from the latest init(List) call.
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell, creating and sizing one only when none is given.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                // Each new cell is a square sized by DensityUtil.dip2px from 40.
                int size = DensityUtil.dip2px(getContext(), 40);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageResource(emojicons.get(position).getIcon());
            return imageView;
        }
    }

    public interface ChatInputMenuListener {
        /**
         * Called with the text as it was before the field was cleared.
         */
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }
}
