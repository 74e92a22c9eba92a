/*
 * Turns a watermark description into storyboard XML that tiles one of seven cell layouts across a
 * fixed 2200 by 2200 scene. generateXml copies the rectangles and escapes the texts, then buildXml
 * picks the cell size for the layout index, composes that layout's own transform with the overall
 * one and wraps the translation into one cell period. buildGrid lays an odd number of rows and
 * columns of cells around the origin, and buildCell fills one template from the list built at
 * construction with the cell's position, texts and caption styles. The joined cells are then
 * placed into the storyboard skeleton next to a single transform effect.
 */
package com.veltatix.editor.utils;

import android.graphics.Rect;
import android.text.TextUtils;

import com.veltatix.engine.bean.CaptionEditData;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; its template list is filled once in the constructor and afterwards
 * only read by buildCell, whose index selects a position in it.
 */
public class WorkMarkXmlUtils {

    private static final String TAG = "WorkMarkXmlUtils";

    /**
     * Scene size written into the storyboard root element and used by buildGrid to count how many
     * cells fit across each axis.
     */
    public static final int SCENE_WIDTH = 2200;
    public static final int SCENE_HEIGHT = 2200;

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static WorkMarkXmlUtils instance;
    /**
     * Cell templates, where the list position equals the layout index that buildCell checks
     * against and reads.
     */
    private List<String> templates;

    /**
     * Builds the template list before the instance is handed out, so buildCell never sees an empty
     * list.
     */
    private WorkMarkXmlUtils() {
        templates = new ArrayList<>();
        initTemplates();
    }

    /**
     * Keeps the sign because the int cast truncates toward zero: 2.5 gives 0.5 and -2.5 gives
     * -0.5, so for finite inputs within int range the result lies strictly between -1 and 1.
     */
    private float fraction(float f) {
        return f - ((int) f);
    }

    /**
     * Joins the four channels as r,g,b,a with commas and no spaces, the form written into each
     * caption's color attribute.
     */
    private String colorToString(EffectColor color) {
        return color.r + "," + color.g + "," + color.b + "," + color.a;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static WorkMarkXmlUtils getInstance() {
        if (instance == null) {
            instance = new WorkMarkXmlUtils();
        }
        return instance;
    }

    /**
     * Entry point for a WorkMarkData: copies its rectangles, escapes its texts for use inside XML
     * attribute values and passes its remaining fields unchanged to buildXml.
     */
    public String generateXml(WorkMarkData data) {
        Rect[] textRects = null;
        // A null textRects stays null and is passed on as such; only layout 6 reads the
        // rectangles.
        if (null != data.textRects) {
            textRects = new Rect[data.textRects.length];
            for (int i = 0; i < data.textRects.length; i++) {
                // Fresh Rect objects carrying only the four edges, so later steps never hold the
                // caller's instances.
                textRects[i] = new Rect(data.textRects[i].left,
                        data.textRects[i].top, data.textRects[i].right, data.textRects[i].bottom);
            }
        }
        String[] texts = null;
        if (null != data.texts) {
            texts = data.texts.clone();
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                // TextUtils.isEmpty is true for null as well as for an empty string, so null
                // entries pass through as null and empty ones stay empty.
                if (!TextUtils.isEmpty(text)) {
                    // escape XML special characters before encoding line breaks
                    text = text.replace("&", "&amp;").replace("<", "&lt;")
                            .replace(">", "&gt;").replace("\"", "&quot;");
                    // XML parsers normalize literal line breaks inside attribute values to spaces,
                    // so breaks are written as a character reference; this runs after the
                    // ampersand pass, so the new reference is not escaped a second time.
                    text = text.replace("\n", "&#10;");
                    // The escaped text is written into a copy, so the caller's array keeps the
                    // original strings after this call.
                    texts[i] = text;
                }
            }
        }
        // The layout index selects both the cell template and the entry of textTransforms, and
        // mTransform becomes the overall transform composed in buildXml.
        return buildXml(data.index, texts, data.textStyles, textRects, data.mTransform, data.textTransforms);
    }

    /**
     * Needs textTransforms to hold an entry at index and rectTransform to be non-null; returns the
     * complete storyboard document as one string.
     */
    public String buildXml(int index, String[] texts, CaptionEditData[] datas, Rect[] rects,
                    Transform rectTransform, Transform[] textTransforms) {
        float width = 410, height = 410;
        // Cell period per layout: 600 by 600 for 0, 1 and any other value, 600 by 410 for 2, 5 and
        // 6, 680 square for 3, and 720 by 340 for 4. These match buildGrid's table, so the wrap
        // period computed below equals the spacing between generated cells.
        switch (index) {
            case 2:
                width = 600;
                height = 410;
                break;
            case 3:
                width = 680;
                height = 680;
                break;
            case 4:
                width = 720;
                height = 340;
                break;
            case 5:
            case 6:
                width = 600;
                height = 410;
                break;
            case 0:
            case 1:
            default:
                width = 600;
                height = 600;
                break;
        }

        // Composes the layout's transform with the overall one: offsets and rotations add, scales
        // multiply, and opacity comes from the overall transform alone. For example offsets 20 and
        // 100 give 120, and scales 0.5 and 2 give 1.
        Transform transform = new Transform();
        Transform orig = textTransforms[index];
        transform.transformX = orig.transformX + rectTransform.transformX;
        transform.transformY = orig.transformY + rectTransform.transformY;
        transform.scaleX = orig.scaleX * rectTransform.scaleX;
        transform.scaleY = orig.scaleY * rectTransform.scaleY;
        transform.rotation = orig.rotation + rectTransform.rotation;
        transform.opacity = rectTransform.opacity;

        // wT and hT are the cell period after scaling, the distance at which the tiled pattern
        // repeats.
        float wT = width * transform.scaleX, hT = height * transform.scaleY;
        float transX = transform.transformX, transY = transform.transformY;
        // Wraps each offset to less than one period while keeping its sign, since a whole-period
        // shift only moves cells onto neighbouring cell positions. With width 600, scale 1 and
        // offset 1500, 1500/600 is 2.5 with fraction 0.5, so transX becomes 300; an offset of
        // -1500 becomes -300.
        transX = wT * fraction(transX / wT);
        transY = hT * fraction(transY / hT);

        // The cell contents are substituted last, so every skeleton placeholder is replaced before
        // any caption text enters the string. Scale, rotation and opacity are written as composed,
        // without wrapping.
        return getStoryboardTemplate()
                .replace("<<SCENE_WIDTH>>", String.valueOf(SCENE_WIDTH))
                .replace("<<SCENE_HEIGHT>>", String.valueOf(SCENE_HEIGHT))

                .replace("<<TRANSX>>", String.valueOf(transX))
                .replace("<<TRANSY>>", String.valueOf(transY))
                .replace("<<SCALEX>>", String.valueOf(transform.scaleX))
                .replace("<<SCALEY>>", String.valueOf(transform.scaleY))
                .replace("<<ROTATIONZ>>", String.valueOf(transform.rotation))
                .replace("<<OPACITY>>", String.valueOf(transform.opacity))

                .replace("<<CONTENTS>>", buildGrid(index, texts, datas, rects, transform));
    }

    /**
     * Skeleton with one placeholder for the cells and one for each value of the trailing transform
     * effect; buildXml replaces each of them.
     */
    public String getStoryboardTemplate() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<storyboard sceneWidth=\"<<SCENE_WIDTH>>\" sceneHeight=\"<<SCENE_HEIGHT>>\">\n" +
                "<trackGroup>\n" +
                "<<CONTENTS>>\n" +
                "    <effect name=\"transform\">\n" +
                "        <param name=\"transX\" value=\"<<TRANSX>>\"/>\n" +
                "        <param name=\"transY\" value=\"<<TRANSY>>\"/>\n" +
                "        <param name=\"scaleX\" value=\"<<SCALEX>>\"/>\n" +
                "        <param name=\"scaleY\" value=\"<<SCALEY>>\"/>\n" +
                "        <param name=\"rotationZ\" value=\"<<ROTATIONZ>>\"/>\n" +
                "        <param name=\"opacity\" value=\"<<OPACITY>>\"/>\n" +
                "    </effect>\n" +
                "</trackGroup>\n" +
                "</storyboard>";
        return xml;
    }

    /**
     * Refills the list from scratch, so repeated calls leave the same seven entries. Inside a
     * template the number after a placeholder names one element of the cell, and buildCell fills
     * every suffix that its layout's template uses.
     */
    void initTemplates() {
        templates.clear();
        // Position 0: an image track and a caption sharing one cell origin; the caption's fields
        // carry suffix 1.
        templates.add("<track width=\"600\" height=\"600\" source=\"line01.png\" timeAmendmentMode=\"changeDuration\" clipStart=\"0\" clipDuration=\"4000\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <textTrack bold=\"<<BOLD_1>>\" italic=\"<<ITALIC_1>>\" underline=\"<<UNDERLINE_1>>\" color=\"<<COLOR_1>>\" height=\"54\" textFrameRight=\"250\" frameRight=\"300\" posterTimeHint=\"2000\" clipStart=\"0\" frameLeft=\"-300\" frameBottom=\"-300\" textFrameLeft=\"-250\" textFrameTop=\"45\" source=\"<<PLACEHOLDER_1>>\" textFrameBottom=\"-45\" clipDuration=\"4000\" frameTop=\"300\" textVertAlign=\"vcenter\" letterSpacingType=\"absolute\" textAlign=\"center\" frameCaption=\"1\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_1>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_1>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>\n\n");

        // Position 1: a single caption whose rotation of -45 is fixed in the template rather than
        // filled in.
        templates.add("<textTrack bold=\"<<BOLD_0>>\" italic=\"<<ITALIC_0>>\" underline=\"<<UNDERLINE_0>>\" color=\"<<COLOR_0>>\" frameCaption=\"1\" textFrameRight=\"300\" posterTimeHint=\"2000\" textFrameTop=\"100\" frameRight=\"300\" textAlign=\"center\" textVertAlign=\"vcenter\" frameBottom=\"-100\" textFrameBottom=\"-100\" textFrameLeft=\"-300\" clipDuration=\"4000\" letterSpacingType=\"absolute\" frameLeft=\"-300\" height=\"70\" source=\"<<PLACEHOLDER_0>>\" clipStart=\"0\" frameTop=\"100\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "            <param name=\"rotationZ\" value=\"-45\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");

        // Position 2: two captions, suffix 0 and suffix 1, each filled from its own text entry.
        templates.add("<textTrack bold=\"<<BOLD_0>>\" italic=\"<<ITALIC_0>>\" underline=\"<<UNDERLINE_0>>\" color=\"<<COLOR_0>>\" letterSpacingType=\"absolute\" frameCaption=\"1\" textFrameTop=\"20\" letterSpacing=\"1\" source=\"<<PLACEHOLDER_0>>\" textVertAlign=\"vcenter\" textAlign=\"center\" posterTimeHint=\"2000\" clipStart=\"0\" height=\"31\" clipDuration=\"4000\" textFrameRight=\"250\" textFrameLeft=\"-250\" textFrameBottom=\"-20\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>\n" +
                "    <textTrack bold=\"<<BOLD_1>>\" italic=\"<<ITALIC_1>>\" underline=\"<<UNDERLINE_1>>\" color=\"<<COLOR_1>>\" letterSpacingType=\"absolute\" frameCaption=\"1\" textFrameTop=\"50\" source=\"<<PLACEHOLDER_1>>\" textVertAlign=\"vcenter\" textAlign=\"center\" posterTimeHint=\"2000\" clipStart=\"0\" height=\"66\" clipDuration=\"4000\" textFrameRight=\"250\" textFrameLeft=\"-250\" textFrameBottom=\"-50\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_1>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_1>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");

        // Position 3: a repeating image track together with a left-aligned caption whose fields
        // carry suffix 1.
        templates.add("<track repeat=\"true\" timeAmendmentMode=\"changeDuration\" width=\"600\" source=\"f7033c291ffe7a4089962498da086b72.png\" clipStart=\"0\" height=\"600\" clipDuration=\"4000\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <textTrack bold=\"<<BOLD_1>>\" italic=\"<<ITALIC_1>>\" underline=\"<<UNDERLINE_1>>\" color=\"<<COLOR_1>>\" frameCaption=\"1\" textFrameRight=\"300\" posterTimeHint=\"2000\" textFrameTop=\"50\" frameRight=\"300\" textAlign=\"left\" textVertAlign=\"vcenter\" frameBottom=\"-300\" textFrameBottom=\"-50\" textFrameLeft=\"-250\" letterSpacingType=\"absolute\" clipDuration=\"4000\" frameLeft=\"-300\" height=\"89\" source=\"<<PLACEHOLDER_1>>\" clipStart=\"0\" frameTop=\"300\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_1>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_1>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");

        // Position 4: one top-aligned caption with vertical layout and a narrow text frame.
        templates.add("<textTrack bold=\"<<BOLD_0>>\" italic=\"<<ITALIC_0>>\" underline=\"<<UNDERLINE_0>>\" color=\"<<COLOR_0>>\" source=\"<<PLACEHOLDER_0>>\" textAlign=\"left\" textFrameRight=\"65\" clipDuration=\"4000\" clipStart=\"0\" height=\"72\" frameCaption=\"1\" innerTextAlign=\"left\" textFrameBottom=\"-320\" textFrameTop=\"350\" lockTextAlign=\"1\" textVertAlign=\"top\" letterSpacingType=\"absolute\" hasConstraint=\"1\" posterTimeHint=\"2000\" verticalLayout=\"1\" textFrameLeft=\"-65\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");

        // Position 5: an image track with a centred caption whose fields carry suffix 1.
        templates.add("<track clipStart=\"0\" width=\"600\" source=\"7e10582cf827d1325feb327ce768bb8a.png\" timeAmendmentMode=\"noChange\" clipDuration=\"4000\" height=\"410\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <textTrack bold=\"<<BOLD_1>>\" italic=\"<<ITALIC_1>>\" underline=\"<<UNDERLINE_1>>\" color=\"<<COLOR_1>>\" clipStart=\"0\" textVertAlign=\"vcenter\" textFrameBottom=\"-30\" source=\"<<PLACEHOLDER_1>>\" textAlign=\"center\" textFrameTop=\"30\" textFrameLeft=\"-108\" posterTimeHint=\"2000\" clipDuration=\"4000\" frameCaption=\"1\" height=\"38\" textFrameRight=\"108\" letterSpacingType=\"absolute\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_1>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_1>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");

        // Position 6: three image tracks with suffixes 0 to 2 followed by two captions with
        // suffixes 3 and 4; buildCell places the outer images using the measured text rectangle
        // widths.
        templates.add("<track clipStart=\"0\" timeAmendmentMode=\"changeDuration\" source=\"b2a022f297cad2c71adde58bf50bb19f.png\" captionConstraint=\"ccl-21:ccl-3:ccvc-35:ccvc+35\" repeat=\"true\" height=\"70\" width=\"18\" clipDuration=\"4000\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_0>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_0>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <track clipStart=\"0\" timeAmendmentMode=\"changeDuration\" source=\"1a411714e2b6416e03feb747f61d7f0b.png\" captionConstraint=\"\" repeat=\"true\" height=\"52\" width=\"17\" clipDuration=\"4000\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_1>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_1>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <track clipStart=\"0\" timeAmendmentMode=\"changeDuration\" source=\"3b8b56e1ff21bb0105bda90f16a18e88.png\" captionConstraint=\"ccr+0:ccr+18:ccvc-35:ccvc+35\" repeat=\"true\" height=\"70\" width=\"18\" clipDuration=\"4000\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_2>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_2>>\"/>\n" +
                "        </effect>\n" +
                "    </track>\n" +
                "    <textTrack bold=\"<<BOLD_3>>\" italic=\"<<ITALIC_3>>\" underline=\"<<UNDERLINE_3>>\" color=\"<<COLOR_3>>\" clipDuration=\"4000\" frameCaption=\"1\" textFrameRight=\"60\" hasConstraint=\"1\" posterTimeHint=\"2000\" textAlign=\"right\" textFrameLeft=\"-250\" height=\"56\" clipStart=\"0\" letterSpacingType=\"absolute\" textVertAlign=\"vcenter\" source=\"<<PLACEHOLDER_3>>\" textFrameBottom=\"-45\" lockTextAlign=\"1\" textFrameTop=\"45\" innerTextAlign=\"center\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_3>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_3>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>\n" +
                "    <textTrack bold=\"<<BOLD_4>>\" italic=\"<<ITALIC_4>>\" underline=\"<<UNDERLINE_4>>\" color=\"<<COLOR_4>>\" clipDuration=\"4000\" frameCaption=\"1\" textFrameRight=\"90\" hasConstraint=\"1\" posterTimeHint=\"2000\" textAlign=\"left\" textFrameLeft=\"-46\" height=\"22\" clipStart=\"0\" letterSpacingType=\"absolute\" textVertAlign=\"vcenter\" source=\"<<PLACEHOLDER_4>>\" textFrameBottom=\"-20\" lineSpacing=\"-5\" lockTextAlign=\"1\" textFrameTop=\"20\" innerTextAlign=\"center\">\n" +
                "        <effect name=\"transform\">\n" +
                "            <param name=\"transX\" value=\"<<TRANSX_4>>\"/>\n" +
                "            <param name=\"transY\" value=\"<<TRANSY_4>>\"/>\n" +
                "        </effect>\n" +
                "    </textTrack>");
    }

    /**
     * Returns the concatenated cells for one layout, starting from the most negative row and,
     * within a row, the most negative column; an index outside the template list yields an empty
     * string because each buildCell call returns one.
     */
    public String buildGrid(int index, String[] texts, CaptionEditData[] datas, Rect[] rects, Transform transform) {
        StringBuilder contents = new StringBuilder();
        // Same size table as buildXml, so cell spacing here and the wrap period there agree.
        float width = 600, height = 600;
        switch (index) {
            case 2:
                width = 600;
                height = 410;
                break;
            case 3:
                width = 680;
                height = 680;
                break;
            case 4:
                width = 720;
                height = 340;
                break;
            case 5:
            case 6:
                width = 600;
                height = 410;
                break;
            case 0:
            case 1:
            default:
                width = 600;
                height = 600;
                break;
        }
        // Counts how many scaled cells fit across the scene, then adds 3, or 4 when adding 3 would
        // give an even count, so the total is always odd and the loops are symmetric about zero.
        // For height 600 and scale 1, 2200/600 truncates to 3, 3+3 is even, so countY is 7 and
        // rows run from -3 to 3.
        int countYRaw = (int) (SCENE_HEIGHT / (height * transform.scaleY)), countY = countYRaw + 3;
        int countXRaw = (int) (SCENE_WIDTH / (width * transform.scaleX)), countX = countXRaw + 3;
        countY = countY % 2 == 0 ? countYRaw + 4 : countY;
        countX = countX % 2 == 0 ? countXRaw + 4 : countX;
        // Integer division of the odd count gives the half range, so exactly countY rows and
        // countX columns are produced, with cell (0,0) at the origin.
        for (int i = -countY / 2; i <= countY / 2; i++) {
            for (int j = -countX / 2; j <= countX / 2; j++) {
                // All table sizes are whole numbers, so the int cast loses nothing.
                contents.append(buildCell(index, (int) width, (int) height, texts, datas, rects, i, j));
            }
        }
        return contents.toString();
    }

    /**
     * Fills the template at index for one cell whose origin is col*width, row*height in unscaled
     * units. Every layout reads texts[0] and datas[0]; layout 2 also reads texts[1], and layout 6
     * also reads texts[1], datas[1], rects[0] and rects[1], so those entries must be present and
     * non-null.
     */
    public String buildCell(int index, int width, int height, String[] texts, CaptionEditData[] datas, Rect[] rects, int row, int col) {
        // Out-of-range layouts give an empty cell rather than throwing.
        if (index < 0 || index >= templates.size()) {
            return "";
        }
        String xml = templates.get(index);

        // Image and caption share the cell origin; the caption takes the first text and first
        // style.
        if (index == 0) {
            xml = xml.replace("<<TRANSX_0>>", String.valueOf(col * width))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height))

                    .replace("<<TRANSX_1>>", String.valueOf(col * width))
                    .replace("<<TRANSY_1>>", String.valueOf(row * height))

                    .replace("<<PLACEHOLDER_1>>", texts[0])
                    .replace("<<BOLD_1>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_1>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_1>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_1>>", colorToString(datas[0].color));
        } else if (index == 1) {
            // Only style, text and position are filled here; the slant comes from the template.
            xml = xml.replace("<<BOLD_0>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_0>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_0>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_0>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_0>>", String.valueOf(col * width))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_0>>", texts[0]);
        } else if (index == 2) {
            // Odd rows shift by half a cell, giving a staggered brick pattern. Java's remainder
            // keeps the sign, so row -1 gives -1 rather than 0 and is shifted as well: with width
            // 600, rows 1 and -1 both start 300 to the right.
            int dw = (row % 2 == 0) ? 0 : (width / 2);
            // Both captions are styled from datas[0] while their texts come from texts[0] and
            // texts[1]; vertical offsets of -60 and +25 from the row origin keep the two lines
            // apart.
            xml = xml.replace("<<BOLD_0>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_0>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_0>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_0>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_0>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height - 60))
                    .replace("<<PLACEHOLDER_0>>", texts[0])

                    .replace("<<BOLD_1>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_1>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_1>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_1>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_1>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_1>>", String.valueOf(row * height + 25))
                    .replace("<<PLACEHOLDER_1>>", texts[1]);
        } else if (index == 3) {
            // The image sits 5 units off the caption's vertical position, and rows are not
            // staggered in this layout.
            int dw = 0;
            xml = xml.replace("<<TRANSX_0>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height + 5))

                    .replace("<<BOLD_1>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_1>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_1>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_1>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_1>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_1>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_1>>", texts[0]);
        } else if (index == 4) {
            // Odd rows are staggered by half a cell, as in layout 2.
            int dw = (row % 2 == 0) ? 0 : (width / 2);
            xml = xml.replace("<<BOLD_0>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_0>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_0>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_0>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_0>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_0>>", texts[0]);
        } else if (index == 5) {
            // Image and caption share the cell origin with no stagger.
            int dw = 0;
            xml = xml.replace("<<TRANSX_0>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_0>>", String.valueOf(row * height))

                    .replace("<<BOLD_1>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_1>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_1>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_1>>", colorToString(datas[0].color))

                    .replace("<<TRANSX_1>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_1>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_1>>", texts[0]);
        } else if (index == 6) {
            // The middle image sits 72 units right of the cell origin; the left image is placed 3
            // units plus the width of rects[0] left of it, the right image 18 units plus the width
            // of rects[1] right of it. With width 600, col 1, row 0 and rectangle widths 100 and
            // 80, x0 is 672, so the images land at 569, 672 and 770.
            int dw = (row % 2 == 0) ? 0 : (width / 2);
            int x0 = col * width, y0 = row * height;
            x0 += 72;
            xml = xml.replace("<<TRANSX_0>>", String.valueOf(x0 - 3 - (rects[0].right - rects[0].left) + dw))
                    .replace("<<TRANSY_0>>", String.valueOf(y0))

                    .replace("<<TRANSX_1>>", String.valueOf(x0 + dw))
                    .replace("<<TRANSY_1>>", String.valueOf(y0))

                    .replace("<<TRANSX_2>>", String.valueOf(x0 + 18 + (rects[1].right - rects[1].left) + dw))
                    .replace("<<TRANSY_2>>", String.valueOf(y0))
                    .replace("<<BOLD_3>>", datas[0].bold ? "true" : "false")
                    .replace("<<ITALIC_3>>", datas[0].italic ? "true" : "false")
                    .replace("<<UNDERLINE_3>>", datas[0].underline ? "true" : "false")
                    .replace("<<COLOR_3>>", colorToString(datas[0].color))
                    .replace("<<TRANSX_3>>", String.valueOf(col * width + dw))
                    .replace("<<TRANSY_3>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_3>>", texts[0])

                    .replace("<<BOLD_4>>", datas[1].bold ? "true" : "false")
                    .replace("<<ITALIC_4>>", datas[1].italic ? "true" : "false")
                    .replace("<<UNDERLINE_4>>", datas[1].underline ? "true" : "false")
                    .replace("<<COLOR_4>>", colorToString(datas[1].color))
                    .replace("<<TRANSX_4>>", String.valueOf(col * width + 130 + dw))
                    .replace("<<TRANSY_4>>", String.valueOf(row * height))
                    .replace("<<PLACEHOLDER_4>>", texts[1]);
        }
        return xml;
    }

    /** The watermark's storyboard description, as the caption panel asks for it. */
    public String toXml(WorkMarkData data) {
        // Gives the same result as generateXml, with no further processing.
        return generateXml(data);
    }
}
