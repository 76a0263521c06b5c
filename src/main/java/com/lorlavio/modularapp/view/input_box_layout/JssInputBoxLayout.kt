/*
 * Arranges a row of JssInputBox children, one per configured box count, and draws their outlines,
 * a focus outline and a blinking cursor over them. The constructor reads styled attributes,
 * creates the children from the same attributes, and builds the paints and a repeating animator
 * whose updates fade the cursor in and trigger redraws. onMeasure shrinks the square boxes and
 * their padding to fit the available space, and onLayout centers the row horizontally.
 * dispatchDraw paints the outlines after the children. Children reach this layout through
 * JssInputBoxInterface: nextFocus and backFocus move the single focused box, and checkAndCommit
 * hands the joined text to listener once that text is as long as the number of boxes.
 */
package com.lorlavio.modularapp.view.input_box_layout

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.lorlavio.modularapp.R
import com.lorlavio.modularapp.view.getDp

class JssInputBoxLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr), JssInputBoxInterface {
    // Value of box_type that outlines each box as a rounded rectangle. When the horizontal padding
    // is zero or less, it instead draws the whole row as one outline with dividers. This value is
    // used when the attribute is absent.
    private val box_type_box_of_box = 0//盒之於盒    //默认
    // Value of box_type that draws only an underline at the bottom of each box.
    private val box_type_box_of_line = 1//盒之於线

    // Number of JssInputBox children created in addChildren. It is only read there, so changing it
    // later does not add or remove boxes.
    private var box_count = 4
    // Horizontal gap before, between and after the boxes. onMeasure may overwrite it with 4dp when
    // the row is too wide, and a value of zero or less switches box drawing to a single joined
    // outline.
    private var child_h_padding = getDp(4f)
    // Top offset of each box in onLayout and the vertical margin given to children. onMeasure may
    // overwrite it with 4dp when the boxes are too tall.
    private var child_v_padding = getDp(4f)
    // Requested box size. Boxes are square, so the smaller of child_width and child_height is
    // used.
    private var child_width = getDp(120f)
    private var child_height = getDp(120f)
    private var box_type = box_type_box_of_box//输入框样式: 0.盒之於盒，1.盒之於线
    private var mPath = Path()
    private var roundRectPath = RectF()
    // Drives the cursor blink; it is started on attach and ended on detach.
    private var mCursorAnimator = ValueAnimator()
    // When false, the animator keeps running but holds the cursor alpha at 0.
    private var isShowCursor = true
    // Corner radius pairs for the focused box. drawFocus fills them in and passes them to
    // Path.addRoundRect in top-left, top-right, bottom-right, bottom-left order.
    private val topAndLeft = PointF()
    private val topAndRight = PointF()
    private val bottomAndRight = PointF()
    private val bottomAndLeft = PointF()
    // The focus color is also the base color of the cursor, and it is the fallback for the normal
    // color.
    private var box_bg_focus = 0
    private var box_bg_normal = 0
    private var box_radius = 0f
    private lateinit var bgNormalPaint: Paint
    private lateinit var bgFocusPaint: Paint
    private lateinit var mCursorPaint: Paint

    init {
        // All attributes are read from this one TypedArray, which addChildren also passes to every
        // child before it is recycled.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.JssInputBoxLayout)
        box_count = typedArray.getInteger(R.styleable.JssInputBoxLayout_box_count, box_count)
        child_h_padding =
            typedArray.getDimension(R.styleable.JssInputBoxLayout_box_h_padding, child_h_padding)
        child_v_padding =
            typedArray.getDimension(R.styleable.JssInputBoxLayout_box_v_padding, child_v_padding)
        box_bg_focus = typedArray.getColor(
            R.styleable.JssInputBoxLayout_box_bg_focus_color,
            box_bg_focus
        )
        // When box_bg_normal_color is not set, the normal color falls back to the focus color, not
        // to the initial value of box_bg_normal.
        box_bg_normal = typedArray.getColor(
            R.styleable.JssInputBoxLayout_box_bg_normal_color,
            box_bg_focus
        )
        child_width =
            typedArray.getDimension(R.styleable.JssInputBoxLayout_box_child_width, child_width)
        child_height =
            typedArray.getDimension(R.styleable.JssInputBoxLayout_box_child_height, child_height)
        box_radius = typedArray.getDimension(R.styleable.JssInputBoxLayout_box_radius, box_radius)
        box_type = typedArray.getInt(R.styleable.JssInputBoxLayout_box_type, box_type)
        isShowCursor =
            typedArray.getBoolean(R.styleable.JssInputBoxLayout_is_show_cursor, isShowCursor)

        // Must run before recycle, since each child reads its own attributes from this TypedArray.
        addChildren(typedArray)
        typedArray.recycle()

        // All three paints stroke at 1dp. The focus and cursor paints share box_bg_focus, and only
        // the cursor's alpha is animated.
        bgNormalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = getDp(1f)
            color = box_bg_normal
        }

        bgFocusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = getDp(1f)
            color = box_bg_focus
        }

        mCursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            style = Paint.Style.STROKE
            strokeWidth = getDp(1f)
            color = box_bg_focus
        }

        // The value runs linearly from 0 to 1 every 1000 ms and then restarts, so the cursor fades
        // in over a second and jumps back to invisible. For example, at 500 ms the alpha is 0.5 *
        // 255 = 127.
        mCursorAnimator.setFloatValues(0f, 1f)
        mCursorAnimator.repeatCount = ValueAnimator.INFINITE
        mCursorAnimator.interpolator = LinearInterpolator()
        mCursorAnimator.duration = 1000
        // Each frame sets the cursor alpha and calls invalidate, which runs dispatchDraw and so
        // redraws the cursor in drawFocus with the new alpha.
        mCursorAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            if (isShowCursor) {
                mCursorPaint.alpha = (alpha * 255).toInt()
            } else {
                mCursorPaint.alpha = 0
            }
            measure(0, 0)
            invalidate()
        }
    }


    private fun addChildren(typedArray: TypedArray) {
        // Example: a width of 120dp and a height of 100dp give square 100dp boxes.
        val size = Math.min(child_width, child_height)
        for (i in 0 until box_count) {
            val jssInputBox = JssInputBox(context)
            jssInputBox.loadFromAttributes(typedArray)
            val layoutParams =
                LinearLayout.LayoutParams(size.toInt(), size.toInt())
            layoutParams.bottomMargin = child_v_padding.toInt()
            layoutParams.topMargin = child_v_padding.toInt()
            layoutParams.leftMargin = child_h_padding.toInt()
            layoutParams.rightMargin = child_h_padding.toInt()
            layoutParams.gravity = Gravity.CENTER
            jssInputBox.layoutParams = layoutParams
            // Each child holds this layout as its JssInputBoxInterface.
            jssInputBox.jssInputBoxInterface = this
            // Ids run from 0 to box_count - 1, matching the child index.
            jssInputBox.id = i
            addView(jssInputBox)
        }
    }

    // Works in two passes. Children are first measured at their current size; the size is then
    // fitted to this view and written back to every child's layoutParams before the children are
    // measured again.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (childCount <= 0) return
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Only the first child's measured size is used below, since every child is given the same
        // square layoutParams.
        val child = getChildAt(0)
        var child_combine_height = child.measuredHeight * 1f
        val child_width = child.measuredWidth * 1f
        val parent_height = if (this.measuredHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            getDp(48f)
        } else {
            this.measuredHeight * 1f
        }
        val parent_width = if (this.measuredWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            Math.abs(right - left)
        } else {
            this.measuredWidth
        } * 1f
        // Nothing is fitted until this view has a positive width and height.
        if (parent_width <= 0 || parent_height <= 0) return
        // Example: a 48dp tall view with 120dp boxes and 4dp vertical padding needs 128dp, so the
        // box height becomes 48 - 2 * 4 = 40dp. The apply block also sets child_v_padding to 4dp,
        // and that value stays for later passes and for onLayout.
        if (child_combine_height + 2 * child_v_padding > parent_height) {
            child_combine_height = (parent_height - getDp(4f).apply {
                child_v_padding = this
            } * 2f)
        }

        // Example: 4 boxes of 120dp with 4dp gaps need 480 + 5 * 4 = 500dp. In a 320dp view each
        // box becomes (320 - 20) / 4 = 75dp, and child_h_padding is left at 4dp.
        val child_width_combine = child_width * childCount
        val padding_combine = child_h_padding * (childCount + 1)

        var child_width_real = child_width
        if (child_width_combine + padding_combine > parent_width) {
            child_width_real =
                (parent_width - getDp(4f).apply {
                    child_h_padding = this
                } * (childCount + 1)) / childCount
        }

        // Boxes stay square, sized by the smaller of the fitted width and height. The new size is
        // written to layoutParams and the children are measured again with it.
        child_width_real = Math.min(child_width_real, child_combine_height)
        for (i in 0 until childCount) {
            val jssInputBox = getChildAt(i)
            jssInputBox.layoutParams.width = child_width_real.toInt()
            jssInputBox.layoutParams.height = child_width_real.toInt()
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first empty box gets focus before the blink starts, so a cursor is drawn from the
        // first frame.
        nextFocus()
        mCursorAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCursorAnimator.end()
    }

    // Places children in one row using their measured sizes and the padding fields, ignoring the
    // margins in their layoutParams. The row is centered, and it starts at the left edge when it
    // is wider than this view.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount <= 0) return
        val firstChild = getChildAt(0)
        // Example: a 320dp wide view with 4 boxes of 40dp and 4dp padding gives (320 - (160 + 20))
        // / 2 = 70dp. Box 0 then starts at 74dp and box 1 at 118dp.
        var left_space =
            ((r - l) - (childCount * (firstChild.measuredWidth * 1f) + (childCount + 1) * child_h_padding)) / 2
        if (left_space <= 0) left_space = 0f
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Every child is made visible on each layout pass, whatever visibility was set
            // elsewhere.
            view.visibility = VISIBLE

            view.left =
                (left_space + child_h_padding + i * (view.measuredWidth + child_h_padding)).toInt()
            // Boxes are top-aligned at child_v_padding rather than centered vertically.
            view.top = child_v_padding.toInt()
            view.right = view.left + view.measuredWidth
            view.bottom = view.top + view.measuredHeight
        }
    }

    /**
     * 当子 view 输入完毕时触发调用(表明子 view 的 text 不为空)，收集子 text 内容，广播出去
     */
    override fun checkAndCommit() {
        // Appends the text of each non-empty box in child order, skipping empty ones.
        val sb = StringBuilder()
        val childCount = childCount
        for (i in 0 until childCount) {
            val jssInputBox = getChildAt(i) as JssInputBox
            val empty_or_nil = jssInputBox.text?.isNotEmpty()!!
            if (empty_or_nil) {
                sb.append(jssInputBox.text.toString())
            }
        }
        // Fires only when the joined length equals the box count. With one character per box, 4
        // boxes holding 1, 2, 3 and 4 give 1234, while any empty box keeps the length short and
        // nothing is sent. A null listener drops the result.
        if (sb.length == childCount) {
            listener?.onInputOver(sb.toString())
        }
    }

    /**
     * 当子 view 已经将内容清空时调用，用以回退已经输入完的光标位置上一格
     */
    override fun backFocus() {
        // Clears focus on every box, then scans from the end and gives focus to the last box that
        // still holds text. With 1, 2, empty, empty, the box at index 1 is focused; if every box
        // is empty, none is.
        val childCount = childCount
        for (i in (childCount - 1) downTo 0) {
            val jssInputBox = getChildAt(i) as JssInputBox
            jssInputBox.isFocus = false
        }
        for (i in (childCount - 1) downTo 0) {
            val jssInputBox = getChildAt(i) as JssInputBox
            val empty_or_nil = jssInputBox.text?.isNotEmpty()!!
            if (empty_or_nil) {
                jssInputBox.isFocus = true
                break
            }
        }
    }

    // Clears focus on every box, then gives it to the first empty one. If every box is filled, no
    // box keeps focus and drawFocus draws no cursor.
    override fun nextFocus() {
        val childCount = childCount
        for (ins in 0 until childCount) {
            val jssInputBox = getChildAt(ins) as JssInputBox
            jssInputBox.isFocus = false
        }

        for (ins in 0 until childCount) {
            val jssInputBox = getChildAt(ins) as JssInputBox
            val empty_or_nil = jssInputBox.text?.isEmpty()!!
            if (empty_or_nil) {
                jssInputBox.isFocus = true
                break
            }
        }
    }

    // Receives the joined text from checkAndCommit; it may be null.
    var listener: Listener? = null

    interface Listener {
        fun onInputOver(content: String)
    }

    // Children inflated from XML get LinearLayout params, the same type addChildren uses, so their
    // margins and gravity can be read from attributes.
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    //todo 绘制顺序: 先绘制背景，背景绘制完成之后，再绘制聚焦点与背景
    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the outlines and cursor land on top of them. The focus pass
        // follows the normal pass, so its stroke covers the normal one at shared edges.
        super.dispatchDraw(canvas)

        val childCount = childCount
        if (childCount <= 0) return
        drawNormal(childCount, canvas)
        drawFocus(childCount, canvas)
    }

    //todo 绘制正常的 box 背景
    private fun drawNormal(childCount: Int, canvas: Canvas?) {
        // With no horizontal gap in box mode the boxes touch. One rounded rectangle is drawn
        // around the whole row, from the first child's top-left to the last child's bottom-right.
        if (child_h_padding <= 0 && box_type == box_type_box_of_box) {
            val view_first = getChildAt(0)
            val view_last = getChildAt(childCount - 1)
            roundRectPath.left = view_first.left.toFloat()
            roundRectPath.top = view_first.top.toFloat()
            roundRectPath.right = view_last.right.toFloat()
            roundRectPath.bottom = view_last.bottom.toFloat()
            canvas?.drawRoundRect(roundRectPath, box_radius, box_radius, bgNormalPaint)
        }

        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (box_type == box_type_box_of_box) {
                if (this.child_h_padding <= 0) {
                    // Vertical dividers go at each box's right edge except the last, whose edge is
                    // part of the outer outline.
                    if (i != childCount - 1)
                        canvas?.drawLine(
                            childAt.right.toFloat(),
                            childAt.top.toFloat(),
                            childAt.right.toFloat(),
                            childAt.bottom.toFloat(),
                            bgNormalPaint
                        )
                } else {
                    roundRectPath.left = childAt.left.toFloat()
                    roundRectPath.top = childAt.top.toFloat()
                    roundRectPath.right = childAt.right.toFloat()
                    roundRectPath.bottom = childAt.bottom.toFloat()
                    canvas?.drawRoundRect(
                        roundRectPath,
                        box_radius,
                        box_radius,
                        bgNormalPaint
                    )
                }
            } else if (box_type == box_type_box_of_line) {
                // Line mode draws only a bottom underline for each box, whatever the padding.
                canvas?.drawLine(
                    childAt.left.toFloat(),
                    childAt.bottom.toFloat(),
                    childAt.right.toFloat(),
                    childAt.bottom.toFloat(),
                    bgNormalPaint
                )
            }
        }
    }

    //todo 绘制获得焦点的 box 背景与光标(输入点)
    private fun drawFocus(childCount: Int, canvas: Canvas?) {
        // The cursor box is the first one that is both empty and focused. A focused box that still
        // holds text, as left by backFocus, gets no cursor and no focus outline.
        var jssInputBox: JssInputBox? = null
        var find_which_need_draw_cursor = 0
        for (index in 0 until childCount) {
            val ib = getChildAt(index) as JssInputBox
            val empty_or_nil = ib.text?.isEmpty()!!
            if (empty_or_nil && ib.isFocus) {
                jssInputBox = ib
                find_which_need_draw_cursor = index
                break
            }
        }

        //todo 找到光标要绘制的位置(居中) x 坐标
        if (jssInputBox == null) return
        // The cursor is a vertical line at the box's horizontal center, from 20% to 80% of its
        // height. A 40dp box at top 4dp gets a line from 12dp to 36dp.
        val cursor_x = jssInputBox.left + jssInputBox.width / 2
        val cursor_top = jssInputBox.top + jssInputBox.height * 0.2f
        val cursor_bottom = jssInputBox.top + jssInputBox.height * 0.8f
        canvas?.drawLine(
            cursor_x.toFloat(),
            cursor_top,
            cursor_x.toFloat(),
            cursor_bottom,
            mCursorPaint
        )

        if (box_type == box_type_box_of_box) {
            roundRectPath.left = jssInputBox.left.toFloat()
            roundRectPath.top = jssInputBox.top.toFloat()
            roundRectPath.right = jssInputBox.right.toFloat()
            roundRectPath.bottom = jssInputBox.bottom.toFloat()
            // Separate boxes round all four corners. In a joined row only the row's outer corners
            // are rounded, so the first box rounds its left corners, the last its right corners,
            // and middle boxes none.
            if (child_h_padding > 0) {
                topAndLeft.x = box_radius
                topAndLeft.y = box_radius
                topAndRight.x = box_radius
                topAndRight.y = box_radius
                bottomAndRight.x = box_radius
                bottomAndRight.y = box_radius
                bottomAndLeft.x = box_radius
                bottomAndLeft.y = box_radius
            } else {
                if (find_which_need_draw_cursor == 0) {
                    topAndLeft.x = box_radius
                    topAndLeft.y = box_radius
                    topAndRight.x = 0f
                    topAndRight.y = 0f

                    bottomAndRight.x = 0f
                    bottomAndRight.y = 0f

                    bottomAndLeft.x = box_radius
                    bottomAndLeft.y = box_radius
                    //左上、右上，右下，左下
                } else if (find_which_need_draw_cursor == childCount - 1) {
                    topAndLeft.x = 0f
                    topAndLeft.y = 0f
                    topAndRight.x = box_radius
                    topAndRight.y = box_radius

                    bottomAndRight.x = box_radius
                    bottomAndRight.y = box_radius

                    bottomAndLeft.x = 0f
                    bottomAndLeft.y = 0f
                } else {
                    topAndLeft.x = 0f
                    topAndLeft.y = 0f
                    topAndRight.x = 0f
                    topAndRight.y = 0f

                    bottomAndRight.x = 0f
                    bottomAndRight.y = 0f

                    bottomAndLeft.x = 0f
                    bottomAndLeft.y = 0f
                }
            }

            // 只保留当前聚焦框的路径
            mPath.reset()
            mPath.addRoundRect(
                roundRectPath,
                floatArrayOf(
                    topAndLeft.x,
                    topAndLeft.y,
                    topAndRight.x,
                    topAndRight.y,
                    bottomAndRight.x,
                    bottomAndRight.y,
                    bottomAndLeft.x,
                    bottomAndLeft.y
                ),
                Path.Direction.CCW
            )
            canvas?.drawPath(mPath, bgFocusPaint)
        } else if (box_type == box_type_box_of_line) {
            // Line mode marks focus by redrawing the box's underline in the focus color.
            canvas?.drawLine(
                jssInputBox.left.toFloat(),
                jssInputBox.bottom.toFloat(),
                jssInputBox.right.toFloat(),
                jssInputBox.bottom.toFloat(),
                bgFocusPaint
            )
        }
    }
}
