/*
 * Builds one shared Markwon renderer and holds Markdown text constants that exercise its block and
 * inline features. Kotlin runs every top-level initializer in this file together, in declaration
 * order, the first time any of these properties is read. That first read therefore builds the
 * renderer, so AppHolder.instance and its app must already be set even when only a sample string
 * is wanted. Each sample is a raw string passed through trimIndent. That call drops the blank
 * first and last lines and the shared four-space margin, and any deeper indentation left over then
 * drives Markdown nesting and code blocks.
 */
package unnamed

import android.text.method.LinkMovementMethod
import com.valletia.ai.common.util.R
import com.valletia.ai.common.util.getAppColor
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import io.noties.markwon.movement.MovementMethodPlugin
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.prism4j.Prism4j

/**
 * This is declared above markdown because top-level properties initialize in declaration order,
 * and markdown passes it to SyntaxHighlightPlugin.
 */
val parser = Prism4j(GrammarLocatorImpl())

/**
 * The builder's context and the table colors both come from AppHolder.instance, through its app
 * and getAppColor. The padding and border width go through DensityUtils.dp, so their pixel size
 * follows the device density. MovementMethodPlugin installs LinkMovementMethod on the TextView
 * Markwon renders into, so links in the rendered text respond to taps. CopyCodePlugin is passed by
 * reference, as an object, so every build of this property reuses the same instance.
 */
val markdown = AppHolder.instance.run {
    // Each usePlugin call adds one plugin before build(), and the built result is shared by every reader of
    // this property. The last two table color calls pass the same resource, so those two
    // backgrounds match.
    Markwon.builder(app)
        .usePlugin(HtmlPlugin.create())
        .usePlugin(
            TablePlugin.create(
                // table theme from two dp sizes and the border, header and row background colors
                TableTheme.Builder()
                    .tableCellPadding(DensityUtils.dp(12f))
                    .tableBorderWidth(DensityUtils.dp(1f))
                    .tableBorderColor(getAppColor(R.color.markdown_table_border_background))
                    .tableHeaderRowBackgroundColor(getAppColor(R.color.markdown_table_header_background))
                    .tableEvenRowBackgroundColor(getAppColor(R.color.bg1_f4f5f9))
                    .tableOddRowBackgroundColor(getAppColor(R.color.bg1_f4f5f9))
                    .build()
            )
        )
        .usePlugin(LinkifyPlugin.create())
        .usePlugin(StrikethroughPlugin.create())
        .usePlugin(
            SyntaxHighlightPlugin(
                parser,
                Prism4jThemeDefault.create(), "java"
            )
        )
        .usePlugin(GlideImagesPlugin.create(app))
        .usePlugin(SoftBreakAddsNewLinePlugin())
        .usePlugin(TaskListPlugin.create(app))
        .usePlugin(MovementMethodPlugin.create(LinkMovementMethod.getInstance()))
        .usePlugin(CopyCodePlugin)
        .build()
}

/**
 * After trimIndent, the first line is a plain paragraph and the fence opens with the info string
 * Markdown. Everything inside the fence stays literal, including the leading # line and the
 * trailing ](width:600px). Neither is parsed as a heading or a link.
 */
val codeBlockSample = """
    鲁迅原名是什么
    ```Markdown
    # -*- coding: UTF-8 -*-

    i = 2
    while(i < 100):
       j = 2
       while(j <= (i/j)):
          if not(i%j): break
          j = j + 1
       if (j > i/j) : print i, " 是素数"
       i = i + 1
     
    print "Good bye!"](width:600px)
    ```
""".trimIndent()

/**
 * Backticks around ~~文本~~ make a code span, so the tildes show literally instead of striking the
 * text. In the unordered list, each two-space step nests one level: 无序列表 2's content starts at
 * column 2, and its 2.1 child is indented 2 spaces. The >, >> and >>> lines open one, two and
 * three quote levels. No footnote plugin is added to markdown, so the [^1]: lines follow plain
 * CommonMark link-reference rules.
 */
val fullSample = """
    ```Markdown
    # -*- coding: UTF-8 -*-

    i = 2
    while(i < 100):
       j = 2
       while(j <= (i/j)):
          if not(i%j): break
          j = j + 1
       if (j > i/j) : print i, " 是素数"
       i = i + 1
     
    print "Good bye!"](width:600px)
    ```

    |这里是表头1|这里是表头2|这里是表头3|这里是表头11|这里是表头22|这里是表头33|
    |:-|:-:|-:|:-|:-:|-:|
    |单元格数据1|单元格数据2|单元格数据3|单元格数据11|单元格数据22|单元格数据33|
    |单元格数据4|单元格数据5|单元格数据6|单元格数据44|单元格数据55|单元格数据66|
    |单元格数据4|单元格数据5|单元格数据6|单元格数据44|单元格数据55|单元格数据66|

    > 读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    1. 读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    2. 读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    3. 读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    4. 晚上
    5. 晚上
    6. 晚上
    7. 晚上
    8. 晚上
    9. 晚上
    10. 晚上
    11. 晚上
    12. 晚上
    13. 晚上

    - 早晨
    - 中午
    - 晚上


    - 无序列表 1
    - 无序列表 2
      - 无序列表 2.1
      - 无序列表 2.2
        - 无序列表 3.1
        - 无序列表 3.2

    >读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    >>读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德
    >>>读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德读一本好书，就是在和高尚的人谈话。 ——歌德

    `~~文本~~`

    # 一级标题

    ## 二级标题

    ### 三级标题

    **这个是粗体**

    *这个是斜体*

    ***这个是粗体加斜体***

    [你是《未来世界的幸存者》么？](https://mp.weixin.qq.com/s/s5IhxV2ooX3JN_X416nidA)
    ![这里写图片描述](https://www.nginx.cn/wp-content/uploads/2020/03/qrcode_for_gh_82cf87d482f0_258.jpg)

    鲁迅原名是什么[^1] ，浙江哪里人[^2]

    <!-- 这里是变量区域 -->
    [^1]: 周树人
    [^2]: 绍兴人
""".trimIndent()

/**
 * ATX headings need no blank line around them, so the adjacent 三级标题 and 四级标题 lines still become
 * two separate headings. The test line between the first two headings is a paragraph.
 */
val headingSample = """
    # 一级标题

    test

    ## 二级标题

    ### 三级标题
    #### 四级标题
""".trimIndent()

/**
 * A raw string cannot contain three quotes in a row, so ""${'"'} produces the text """. The sample
 * therefore starts and ends with a line of three quote characters. Backslash escapes are not
 * processed in raw strings, so 开始吧\n holds a real backslash and n. Markdown shows it literally,
 * because n is not an escapable punctuation character. After trimIndent, the sub-items of 2. 再来一段
 * sit 4 spaces in. That is at least the 3 columns of the "2. " marker, so they nest under it.
 */
val mixedSample = """
    ""${'"'}
    哈哈哈开始吧

    # CSS代码

    这是正文

    ```CSS
    #father div {
      width:100px;
      height:100px;
    }
    ```

    哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧

    # Java代码

    ```java
    # -*- coding: UTF-8 -*-

    protected ColorHashMap init() {
        return new ColorHashMap()
            .add(0xFF808080, "comment", "prolog", "cdata")
            .add(0xFFcc7832, "delimiter", "boolean", "keyword", "selector", "important", "atrule")
            .add(0xFFa9b7c6, "operator", "punctuation", "attr-name")
            .add(0xFFe8bf6a, "tag", "doctype", "builtin")
            .add(0xFF6897bb, "entity", "number", "symbol")
            .add(0xFF9876aa, "property", "constant", "variable")
            .add(0xFF6a8759, "string", "char")
            .add(0xFFbbb438, "annotation")
            .add(0xFFa5c261, "attr-value")
            .add(0xFF287bde, "url")
            .add(0xFFffc66d, "function")
            .add(0xFF364135, "regex")
            .add(0xFF294436, "inserted")
            .add(0xFF484a4a, "deleted");
    }
    ```

    哈哈哈开始吧哈哈哈开始吧\n




    哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧


    |这里是表头1|这里是表头2|这里是表头3|
    |:-|:-:|-:|
    |单元格数据1|单元格数据2|单元格数据3|
    |单元格数据4|单元格数据5|单元格数据6|



    另一个表格

    |标题|标题|标题|啊|啊|标题|啊|标题|字|标题|
    |:-|:-:|-:|-:|-:|-:|-:|-:|-:|-:|
    |一|俩|字|三|三|三|字|字|字|字|
    |文字蚊|哈|哈|哈|哈|哈|哈|字|字|字啊|
    |哈|字|一|一|一|一|一|字|字|字|


    1. 啊
    2. 2 asd
    3. asdasdasdasd
    4. 13恶趣味
    5. 请问阿第三看
    6. asd阿是番茄味
    7. 明远明远asz
    8. asdasd
    9. asd王企鹅
    10. 阿萨德瓦快乐健康两千万合计额全集网科技哦哈几块钱我合计
    11. 进去后我饿金口河区空姐袜额合计客气哈我饿金卡哈苏卡达巴萨对吧
    12. 金口河区我和UI一千五额一七五饿呀明远
    13. 阿斯顿请问饿口气赵秀英会计期好哇
    14. 请问饿好几千我和几块钱w请尽快我和
    15. 请叫我科技氰化物e几千万额见客户
    16. 几千万喝酒去华为额计划招待费
    17. 阿斯加德
    18. 客户反馈久啊手打发
    19. 阿斯顿请问
    20. a
    21. s
    22. d
    23. 客
    24. 情
    25. 维
    26. 护
    27. 然
    28. 后
    29. 去
    30. 看
    31. 见
    32. 我
    33. 额
    34. 合
    35. 法
    36. 可
    37. 燃
    38. 阿
    39. 萨
    40. 达
    41. 发
    42. 哈
    43. 科
    44. 技
    45. 三
    46. 打哈飞机卡哈手打发卡机和
    47. j
    48. d
    49. q
    50. h
    51. w
    52. e
    53. h
    54. k
    55. j
    56. q
    57. h
    58. w
    59. e
    60. k
    61. j
    62. h
    63. q
    64. w
    65. k
    66. j
    67. e
    68. h
    69. k
    70. j
    71. q
    72. w
    73. h
    74. e
    75. k
    76. j
    77. h
    78. q
    79. w
    80. k
    81. j
    82. e
    83. asd
    84. h
    85. k
    86. j
    87. q
    88. a
    89. a
    90. a
    91. a
    92. sd
    93. a
    94. sd
    95. as
    96. d
    97. asd
    98. a
    99. sd
    100. as
    101. da
    102. sd
    103. a
    104. sd
    105. whasdejk


    下面是我的加护
    1. 下面是一段文字
    2. 再来一段
        1. 阿嘎嘎
        2. asd
        3. asd
        4. 啊啊
            1. asdasd

    - 早晨jhasdjhjkashdkjhasdkjhkjashdkjhasdkjhkjnihua久啊含税单价看哈介绍的科技哈师大啊黑科技都是卡老师的卡仕达科技哈师大看
    - 中午
    - 晚上
    - 无序列表 1
        - 无序列表 2
            - 无序列表 2.1
            - 无序列表 2.2
        - aasd3
            - asdasd3.1
                - qweqwe3.1.1
                    - asdasdasd3.1.1.1asdkjhkjashdkjhasdkjhkjnihua久啊含税单价看哈介绍的科技哈师大啊黑科技都是卡老师的卡仕达科技哈师大看



    >一级
    >>二级
    >>>三级




    `~~文本~~`

    # 一级标题
    广告变现。自媒体可以通过投放广告来获得收益。广告变现是自媒体最常见的一种变现方式。广告变现的方式有很多种，包括硬广、软广、原生广告等。自媒体可以根据自己的特点和用户需求来选择合适的广告方式。

    ## 二级标题

    近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。

    ### 三级标题

    近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。

    #### 四级标题

    近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。

    ##### 五级标题

    近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。

    ###### 六级标题

    近年来，随着互联网技术的不断发展和普及，自媒体已经成为了一个新兴的产业。自媒体作为一种新兴的信息传播方式，已经开始引起人们的广泛关注和研究。自媒体不仅可以为用户提供丰富的信息，还可以为用户带来一定的经济利益，即自媒体变现。本文将对自媒体变现进行分析。

    正文正文正文正文




    **这个是粗体**




    *这个是斜体*




    ***这个是粗体加斜体***




    [你是《未来世界的幸存者》么？](帐号已迁移)




    ![这里写图片描述](https://www.nginx.cn/wp-content/uploads/2020/03/qrcode_for_gh_82cf87d482f0_258.jpg)




    鲁迅原名是什么[^1] ，浙江哪里人[^2]




    <!-- 这里是变量区域 -->

    [^1]: 周树人

    [^2]: 绍兴人

    ""${'"'}
""".trimIndent()

/**
 * A single one-level quote line. No space is needed after >, so 一级 becomes the quote's text.
 */
val quoteSample = """
    >一级
""".trimIndent()

/**
 * After trimIndent, 阿嘎嘎 and its siblings keep 3 spaces, matching the width of the "2. " marker, so
 * they nest under 再来一段. The asdasd item keeps 8 spaces. That is past the 6-column content start of
 * "4. 啊啊" and short of the 10 columns that would make it code, so it becomes a third nested level.
 * The two blank lines before the closing quotes survive as a trailing "\n\n".
 */
val nestedListSample = """
    下面是我的加护
    1. 下面是一段文字
    2. 再来一段
       1. 阿嘎嘎
       2. asd
       3. asd
       4. 啊啊
           1. asdasd


""".trimIndent()

/**
 * Inside the CSS fence, #father is code rather than a heading. The paragraph after the fence holds
 * three 吧哈 code spans, each with plain text on both sides.
 */
val cssSample = """
    这是正文

    ```CSS
    #father div {
      width:100px;
      height:100px;
    }
    ```

    哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧


""".trimIndent()

/**
 * Under GFM table rules, the header and delimiter rows must have the same cell count, which here
 * is 10 and 10, or the block stays a paragraph. In the delimiter row, :- aligns a column left, :-:
 * centers it and -: aligns it right. Every body row also has 10 cells.
 */
val tableSample = """
    这是正文

    |标题|标题|标题|啊|啊|标题|啊|标题|字|标题|
    |:-|:-:|-:|-:|-:|-:|-:|-:|-:|-:|
    |一|俩|字|三|三|三|字|字|字|字|
    |文字蚊|哈|哈|哈|哈|哈|哈|字|字|字啊|
    |哈|字|一|一|一|一|一|字|字|字|

    哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧哈哈哈开始`吧哈`哈哈开始吧哈哈哈开始吧


""".trimIndent()

/**
 * 1.1 is not an ordered-list marker, because the period is followed by a digit rather than a
 * space, so those lines stay paragraphs. The (1) to (3) lines keep 4 leading spaces after
 * trimIndent and follow a blank line outside any list. CommonMark therefore renders each such
 * group as an indented code block.
 */
val reportSample = """
    【工作周报】

    尊敬的XX：

    本周是我负责安卓开发工作的第X周，本周主要完成了以下工作内容，报告如下：

    一、项目进度

    1.1 完成了新功能的开发，包括：

        (1) 新增了XX功能，实现了用户在XX场景下的XX需求；
        (2) 优化了XX模块的性能，提升了用户体验；
        (3) 修复了XX问题，保障了系统的稳定性。

    1.2 对已有功能进行了测试与优化，包括：

        (1) 进行了XX功能的专项测试，确保了功能的稳定性；
        (2) 针对XX模块的性能问题，进行了优化和修复；
        (3) 对XX模块的用户体验进行了优化，提高了用户满意度。

    二、技术交流与学习

    2.1 参加了部门内部的技术分享会议，学习了最新的技术趋势和动态；

    2.2 阅读了相关的技术书籍和文章，学习了新的开发技术和方法；

    2.3 参与了与其他部门的技术讨论，共同解决了业务中的技术难题。

    三、团队协作与沟通

    3.1 与产品团队进行了多次沟通，明确了功能需求和设计方案；

    3.2 与UI/UX设计团队进行了良好的协作，完成了产品界面的设计和优化；

    3.3 与后端团队进行了协作，实现了接口对接和数据交互。

    四、下周工作计划

    4.1 完成新功能的开发，包括：

        (1) 实现XX功能，满足用户需求；
        (2) 优化XX模块的性能，提高用户体验；
        (3) 修复XX问题，保障系统稳定性。

    4.2 对已有功能进行测试与优化，包括：

        (1) 进行XX功能的全面测试，确保功能的稳定性；
        (2) 针对XX模块的性能问题，进行优化和修复；
        (3) 对XX模块的用户体验进行持续优化，提高用户满意度。
""".trimIndent()
