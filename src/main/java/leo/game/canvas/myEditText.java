package leo.game.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.GameScene;
import unnamed.TextInputField;

/**
 * id links this field to the TextInputField whose screenOffset has the same value. posX and posY
 * are shared by all instances.
 */
public class myEditText extends EditText
{
    private RelativeLayout.LayoutParams lp;
    public int id;
    public static boolean active = false;
    private static int posX = 0;
    private static int posY = 0;
    private static int defaultWidth = 100;
    private static int defaultHeight = 35;
    private String lastText = "";

    public myEditText(Context paramContext, int paramInt1, int paramInt2)
    {
        super(paramContext);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initLayout(paramInt1, paramInt2);
    }

    public myEditText(Context paramContext)
    {
        super(paramContext);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initLayout(defaultWidth, defaultHeight);
    }

    private String readText()
    {
            return getText().toString();
    }

    private void initLayout(int paramInt1, int paramInt2)
    {
        setOnEditorActionListener(new EditorActionListener(this));
        this.lp = new RelativeLayout.LayoutParams(paramInt1, paramInt2);
        this.lp.leftMargin = 0;
        this.lp.topMargin = 0;
        setLayoutParams(this.lp);
        setWidth(paramInt1);
        setHeight(paramInt2);
        setBackgroundColor(0);
        setTextColor(-16777216);
        // 6 is the platform's "done" IME action, which handleEditorAction accepts.
        setImeOptions(6);
        setSingleLine();
        if (CCanvas.screenHeight < 400) {
            setTextSize(15.0F);
        } else {
            setTextSize(12.0F);
        }
        // From API 11 on, this size overrides the screen-height choice above.
        if (Build.VERSION.SDK_INT >= 11)
            setTextSize(20.0F);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)CCanvas.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Accepts the platform's done (6), next (5) and send (4) actions. The text is copied back and
     * detachment is scheduled through startEdit(2).
     */
    public final void handleEditorAction(int paramInt)
    {
        if ((paramInt == 6) || (paramInt == 5) || (paramInt == 4))
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField localTextInputField = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (localTextInputField.screenOffset == this.id)
                {
                    localTextInputField.setText(readText());
                    localTextInputField.focused = false;
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
        }
    }

    /**
     * Pushes text to the matching fields only when it differs from lastText, so unchanged frames
     * do no work.
     */
    public void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        if (this.lastText.compareTo(readText()) != 0)
        {
            this.lastText = readText();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField localTextInputField = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (localTextInputField.screenOffset == this.id)
                {
                    localTextInputField.setText(readText());
                }
            }
            return;
        }
    }

    /**
     * Losing focus copies the text back, schedules removal and hides the view. Gaining focus opens
     * the keyboard.
     */
    public void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
    {
        if (!paramBoolean)
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField localTextInputField = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (localTextInputField.screenOffset == this.id)
                {
                    localTextInputField.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
            setVisible(false);
        }
        else
        {
            InputMethodManager localObject = (InputMethodManager)CCanvas.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            localObject.showSoftInput(this, 0);
        }
        super.onFocusChanged(paramBoolean, paramInt, paramRect);
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // 66 is the platform Enter key code. It also closes the chat overlay.
        if (paramInt == 66)
        {
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField localTextInputField = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (localTextInputField.screenOffset == this.id)
                {
                    localTextInputField.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                    GameScene.chatVisible = false;
                }
            }
            setVisible(false);
        }
        // 4 is the platform Back key code. Both keys still pass to the superclass.
        if (paramInt == 4)
        	{
            hideKeyboard();
            for (int i = 0; i < TerrainMidlet.editTexts.size(); i++)
            {
                TextInputField localTextInputField = (TextInputField)TerrainMidlet.editTexts.elementAt(i);
                if (localTextInputField.screenOffset == this.id)
                {
                    localTextInputField.setText(readText());
                    ((TerrainMidlet)CCanvas.activity).startEdit(2, this);
                }
            }
            setVisible(false);
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public void setMaxTextInput(int paramInt)
    {
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(paramInt) });
    }

    public void setPosition(int paramInt1, int paramInt2)
    {
        posX = paramInt1;
        posY = paramInt2;
        this.lp.leftMargin = posX;
        this.lp.topMargin = posY;
        setLayoutParams(this.lp);
    }

    /**
     * Updating lastText stops the next onDraw from pushing this text back out.
     */
    public void setText(String paramString)
    {
        setText(paramString, TextView.BufferType.EDITABLE);
        this.lastText = paramString;
    }

    public void setVisible(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            setVisibility(View.VISIBLE);
        }
        else
        {
            setVisibility(View.INVISIBLE);
        }
    }

    public void setWidthHeight(int paramInt1, int paramInt2)
    {
        this.lp.width = paramInt1;
        this.lp.height = paramInt2;
        setWidth(paramInt1);
        setHeight(paramInt2);
    }

    /**
     * 0 is text, 1 is number, 2 is masked text, and 3 falls through to plain text. Any other value
     * leaves the input type unchanged.
     */
    public void setmyInputType(int paramInt)
    {
        switch (paramInt)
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
