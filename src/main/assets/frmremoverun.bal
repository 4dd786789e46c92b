{"views": [
{"name": "lblTitle", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 460, "height": 70, "text": "Remove Run", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblRun", "type": "Label", "parent": "", "left": 10, "top": 200, "width": 460, "height": 250, "textSize": 28, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "center"},
{"name": "lblYes", "type": "Label", "parent": "", "left": 20, "top": 500, "width": 210, "height": 110, "text": "Yes", "textSize": 28, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblNo", "type": "Label", "parent": "", "left": 250, "top": 500, "width": 210, "height": 110, "text": "No", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"}
]}
