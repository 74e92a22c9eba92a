/*
 * Builds the box for a chemical reaction arrow with optional labels above and below it. The
 * constructor turns each non-blank label string into an atom, trying the chemical expression
 * parser first and falling back to plain characters. createBox then stacks the upper label, a gap,
 * the arrow, a gap and the lower label in one vertical box. For the arrow strings that have a
 * stretchable form, the arrow is widened to the widest padded label. The stack's baseline is then
 * moved to the arrow's baseline.
 */
package org.scilab.forge.jlatexmath;

public class ChemicalReactionArrowAtom extends Atom {
    
    /**
     * Arrow notation such as "->" or "<=>". It picks the base symbol and decides whether createBox
     * stretches the arrow. It must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String arrowType;
    /**
     * Each label stays null when its source string is null or blank, and createBox then skips that
     * label's row and gap.
     */
    private Atom upperLabel;
    private Atom lowerLabel;
    
    public ChemicalReactionArrowAtom(String arrowType, String upperLabel, String lowerLabel, TeXParser parser) {
        this.arrowType = arrowType;
        // This is the same type value that getLeftType and getRightType report.
        this.type = 3;
        
        // 解析上下标
        try {
            if (upperLabel != null && !upperLabel.trim().isEmpty()) {
                ChemicalExpressionParser upperParser = new ChemicalExpressionParser(upperLabel, parser);
                this.upperLabel = upperParser.parse();
            }
            
            if (lowerLabel != null && !lowerLabel.trim().isEmpty()) {
                ChemicalExpressionParser lowerParser = new ChemicalExpressionParser(lowerLabel, parser);
                this.lowerLabel = lowerParser.parse();
            }
        } catch (ParseException e) {
            // A ParseException from either label lands here and rebuilds every non-blank label as
            // plain text, so a label that had already parsed is replaced too; if the upper label
            // parses and the lower one fails, both end up as character rows.
            if (upperLabel != null && !upperLabel.trim().isEmpty()) {
                this.upperLabel = createTextAtom(upperLabel);
            }
            if (lowerLabel != null && !lowerLabel.trim().isEmpty()) {
                this.lowerLabel = createTextAtom(lowerLabel);
            }
        }
    }
    
    /**
     * Uses the plain left arrow only if looking up the double-line symbol throws; the right-arrow
     * helper below follows the same pattern.
     */
    private SymbolAtom createLeftEquilibriumArrow() {
        try {
            return SymbolAtom.get("Leftarrow");
        } catch (Exception e) {
            // 如果失败，使用基本的左箭头
            return SymbolAtom.get("leftarrow");
        }
    }
    
    private SymbolAtom createRightEquilibriumArrow() {
        try {
            return SymbolAtom.get("Rightarrow");
        } catch (Exception e) {
            // 如果失败，使用基本的右箭头
            return SymbolAtom.get("rightarrow");
        }
    }
    
    /**
     * Each character becomes one CharAtom in the mathnormal font, so the text is set as math
     * letters without any parsing. Callers only pass non-blank strings.
     */
    private Atom createTextAtom(String text) {
        RowAtom row = new RowAtom();
        for (char c : text.toCharArray()) {
            row.add(new CharAtom(c, "mathnormal"));
        }
        return row;
    }

    /**
     * Maps the arrow string to its natural-width symbol. Any unlisted string falls back to a right
     * arrow, and the two equilibrium strings go through the helpers that carry their own fallback.
     */
    private SymbolAtom getBaseArrowSymbol() {
        switch (arrowType) {
            case "->":
                return SymbolAtom.get("rightarrow");
            case "<-":
                return SymbolAtom.get("leftarrow");
            case "<->":
                return SymbolAtom.get("leftrightarrow");
            case "<=>":
                return SymbolAtom.get("Leftrightarrow");
            case "<-->":
                return SymbolAtom.get("longleftrightarrow");
            case "<=>>":
                return createRightEquilibriumArrow();
            case "<<=>":
                return createLeftEquilibriumArrow();
            default:
                return SymbolAtom.get("rightarrow");
        }
    }
    
    @Override
    public Box createBox(TeXEnvironment env) {
        // 获取上下标的Box
        Box upperBox = null;
        Box lowerBox = null;
        
        // Labels are set in cramped superscript and subscript styles derived from the current
        // environment, not in the arrow's own style.
        if (upperLabel != null) {
            TeXEnvironment supEnv = env.crampStyle().supStyle();
            upperBox = upperLabel.createBox(supEnv);
        }
        
        if (lowerLabel != null) {
            TeXEnvironment subEnv = env.crampStyle().subStyle();
            lowerBox = lowerLabel.createBox(subEnv);
        }
        
        // 获取间距
        SpaceAtom upperSpace = new SpaceAtom(1, 1f, 0f, 0f);
        // The padding is measured in each label's own style and counted on both sides. A label 10
        // wide with padding 1 therefore needs width 12, and a missing label contributes 0.
        Box upperSpaceBox = upperSpace.createBox(env.supStyle());
        SpaceAtom lowerSpace = new SpaceAtom(1, 1f, 0f, 0f);
        Box lowerSpaceBox = lowerSpace.createBox(env.subStyle());
        
        // 计算最大宽度
        float maxWidth = Math.max(
                upperBox != null ? upperBox.getWidth() + upperSpaceBox.getWidth()*2 : 0f,
                lowerBox != null ? lowerBox.getWidth() + lowerSpaceBox.getWidth()*2 : 0f);
        // The natural symbol width is the floor, so short or absent labels never shrink the arrow
        // below its symbol size.
        SymbolAtom baseArrowSymbol = getBaseArrowSymbol();
        Box arrowBox = baseArrowSymbol.createBox(env);
        
        // 确保箭头宽度足够
        float arrowWidth = Math.max(maxWidth, arrowBox.getWidth());
        
        // 创建扩展的箭头
        if ("<=>".equals(arrowType)) {
            // 平衡反应 - 左右箭头
            arrowBox = XLeftRightArrowFactory.create(env, arrowWidth);
        } else if ("->".equals(arrowType)) {
            // 右箭头
            arrowBox = XLeftRightArrowFactory.create(false, env, arrowWidth);
        } else if ("<-".equals(arrowType)) {
            // 左箭头
            arrowBox = XLeftRightArrowFactory.create(true, env, arrowWidth);
        } else if ("<->".equals(arrowType) || "<-->".equals(arrowType)) {
            // 双向箭头
            arrowBox = XLeftRightArrowFactory.create(env, arrowWidth);
        } else {
            // 其他箭头保持原样
            arrowBox = baseArrowSymbol.createBox(env);
            // The equilibrium strings and unknown strings keep the unstretched symbol; the width
            // is re-checked against this freshly built box so that every row shares the larger
            // width.
            arrowWidth = Math.max(arrowWidth, arrowBox.getWidth());
        }
        
        // 创建垂直盒子
        VerticalBox vbox = new VerticalBox();
        
        // 计算箭头位置 - 箭头应该在中间
        float arrowHeight;
        
        // 构建垂直盒子内容
        // 添加顶部内容（如果有）
        if (upperBox != null) {
            // Every row in the stack gets the same width arrowWidth, so the labels and the arrow
            // line up in one column.
            HorizontalBox upperRow = new HorizontalBox(upperBox, arrowWidth, 2);
            vbox.add(upperRow);
            // arrowHeight collects everything stacked above the arrow row: the label's height plus
            // depth, then the gap strut's height.
            arrowHeight = upperBox.getHeight() + upperBox.getDepth();
            SpaceAtom horizontalSpace = new SpaceAtom(5, 0f, 2f, 0f);
            Box horSpace = horizontalSpace.createBox(env);
            arrowHeight += horSpace.getHeight();
            vbox.add(new org.scilab.forge.jlatexmath.StrutBox(0f, horSpace.getHeight(), 0f, 0f));
        } else {
            arrowHeight = 0f;
        }
        
        // 添加箭头
        HorizontalBox arrowRow = new HorizontalBox(arrowBox, arrowWidth, 2);
        vbox.add(arrowRow);
        
        // 添加底部内容（如果有）
        if (lowerBox != null) {
            // The lower gap is built the same way as the upper one, so both labels sit the same
            // distance from the arrow.
            SpaceAtom horizontalSpace = new SpaceAtom(5, 0f, 2f, 0f);
            Box horSpace = horizontalSpace.createBox(env);
            vbox.add(new org.scilab.forge.jlatexmath.StrutBox(0f, horSpace.getHeight(), 0f, 0f));
            HorizontalBox lowerRow = new HorizontalBox(lowerBox, arrowWidth, 2);
            vbox.add(lowerRow);
        }
        // 设置位置：高度到箭头为止，其余部分计入深度
        float totalHeight = vbox.getHeight() + vbox.getDepth();
        // Height becomes the content above the arrow plus the arrow's own height, and the rest
        // becomes depth, which puts the baseline on the arrow. For example, an upper label with
        // height plus depth 5, a gap of 2 and an arrow height of 3 give height 10, and a total of
        // 20 leaves depth 10.
        vbox.setHeight(arrowHeight + arrowBox.getHeight());
        vbox.setDepth(totalHeight - vbox.getHeight());
        
        return vbox;
    }
    
    @Override
    public int getLeftType() {
        return 3;
    }
    
    @Override
    public int getRightType() {
        return 3;
    }
}
