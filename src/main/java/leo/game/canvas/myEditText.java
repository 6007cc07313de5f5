/*
 * An EditText laid over the game canvas that copies its text into each TextInputField in
 * TerrainMidlet.editTexts whose editorId equals its id. Typing reaches those fields on the next
 * redraw through onDraw. A done, next or send action, Enter, Back or loss of focus pushes the
 * final text, hides the keyboard and calls startEdit(2), so that TerrainMidlet.processEdit
 * detaches the field.
 */
package leo.game.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.GameScene;
import unnamed.TextInputField;

/**
 * id links this field to the TextInputField whose editorId has the same value. posX and posY
 * are shared by all instances.
 */
public class myEditText extends EditText
{
    /**
     * One params object is kept and changed in place, so position and size updates reuse it.
     */
    private RelativeLayout.LayoutParams lp;
    public int id;
    public static boolean active = false;
    private static int posX = 0;
    private static int posY = 0;
    private static int defaultWidth = 100;
    private static int defaultHeight = 35;
    /**
     * The text last copied to the fields or set through setText; onDraw compares the current text
     * against it.
     */
    private String lastText = "";

    public myEditText(Context context, int width, int height)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initLayout(width, height);
    }

    public myEditText(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initLayout(defaultWidth, defaultHeight);
    }

    private String readText()
    {
            return getText().toString();
    }

    /**
     * The transparent background and black text let the canvas show behind the field.
     */
    private void initLayout(int width, int height)
    {
        setOnEditorActionListener(new EditorActionListener(this));
        this.lp = new RelativeLayout.LayoutParams(width, height);
        this.lp.leftMargin = 0;
        this.lp.topMargin = 0;
        setLayoutParams(this.lp);
        setWidth(width);
        setHeight(height);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.BLACK);
        // handleEditorAction accepts the "done" action.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine();
        // Screens under 400 px high get size 15 and others 12; on Honeycomb and later both are
        // replaced by 20.
        if (CCanvas.screenHeight < 400) {
            setTextSize(15.0F);
        } else {
            setTextSize(12.0F);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setTextSize(20.0F);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)CCanvas.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Acts only on done, next and send. Each field with a matching editorId gets the text and
     * loses focus, and each match makes its own startEdit(2) call.
     */
    public final void handleEditorAction(int actionId)
    {
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND))
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField field = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (field.editorId == this.id)
                {
                    field.setText(readText());
                    field.focused = false;
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
        }
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Text is copied only when it differs from lastText, so redraws with no change do no work.
        if (this.lastText.compareTo(readText()) != 0)
        {
            this.lastText = readText();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField field = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (field.editorId == this.id)
                {
                    field.setText(readText());
                }
            }
            return;
        }
    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        // Losing focus copies the text, requests removal, then hides the view even when no field
        // matches. Gaining focus only opens the keyboard.
        if (!gainFocus)
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField field = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (field.editorId == this.id)
                {
                    field.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
            setVisible(false);
        }
        else
        {
            InputMethodManager imm = (InputMethodManager)CCanvas.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
        // The superclass is called last, after the fields are updated.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Enter also closes the chat overlay.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField field = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (field.editorId == this.id)
                {
                    field.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                    GameScene.chatVisible = false;
                }
            }
            setVisible(false);
        }
        // Both keys still pass to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        	{
            // Back does the same as Enter but leaves the chat visibility unchanged.
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField field = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (field.editorId == this.id)
                {
                    field.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
            setVisible(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMaxTextInput(int maxLength)
    {
        // Replaces any existing filters with a single length limit.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    /**
     * posX and posY are static, so the last position set is shared by all instances. The margins
     * are reapplied through setLayoutParams so that the layout moves the field.
     */
    public void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
        this.lp.leftMargin = posX;
        this.lp.topMargin = posY;
        setLayoutParams(this.lp);
    }

    public void setText(String text)
    {
        setText(text, TextView.BufferType.EDITABLE);
        // Recorded after the text is set, so the next onDraw sees no change and does not copy the
        // text back.
        this.lastText = text;
    }

    public void setVisible(boolean visible)
    {
        if (visible)
        {
            setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the field's space in the layout, unlike GONE.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes the kept params and the view's own width and height.
     */
    public void setWidthHeight(int width, int height)
    {
        this.lp.width = width;
        this.lp.height = height;
        setWidth(width);
        setHeight(height);
    }

    /**
     * 0 and 3 give plain text, 1 gives numbers and 2 gives masked password text; any other value
     * leaves the current type. Case 3 has no return, so it falls out of the switch to the final
     * setInputType.
     */
    public void setmyInputType(int type)
    {
        switch (type)
        {
            default:
                return;
            case 0:
                setInputType(InputType.TYPE_CLASS_TEXT);
                return;
            case 1:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                return;
            case 2:
                setInputType(InputType.TYPE_CLASS_TEXT);
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                return;
            case 3:
        }
        setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
